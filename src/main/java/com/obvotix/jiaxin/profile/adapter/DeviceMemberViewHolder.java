/*
 * Shows one member in a list row with a default icon, name, account and a switch, and passes each
 * switch toggle to the listener supplied by the owning DeviceMemberRecyclerViewAdapter. fillData
 * runs on every bind, so it detaches the switch listener, restores the checked state, stores the
 * member in the switch's tag and then attaches a fresh listener.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

public class DeviceMemberViewHolder extends TGRecyclerViewHolder<MemberInfo> {

    ImageView mIconIV;

    TextView mUsernameTV;

    TextView mPhoneNumberTV;

    Switch mSwitch;

    /**
     * Refreshed from the adapter on each bind; if the adapter is some other type, it keeps its
     * earlier value, which starts as null, so toggles are then dropped.
     */
    private DeviceMemberRecyclerViewAdapter.DeviceSwitchListener mDeviceSwitchListener;

    @Override
    public View initView(ViewGroup parent, int viewType) {
        return super.initView(parent,viewType);
    }

    @Override
    public void fillData(MemberInfo memberInfo, int position, int viewTag) {
        mIconIV.setImageDrawable(getDrawable(R.drawable.icon_user_logo_def));
        mUsernameTV.setText(memberInfo.getName());
        mPhoneNumberTV.setText(memberInfo.getAccount());
        // Cleared before setChecked so that restoring a recycled row's state doesn't fire onSwitch
        // for the member it showed before.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(memberInfo.isCheck());
        // The callback reads the member back from this tag, so it reports whichever member is
        // bound to the row when the toggle happens.
        mSwitch.setTag(memberInfo);
        if (getAdapter() instanceof DeviceMemberRecyclerViewAdapter) {
            mDeviceSwitchListener = ((DeviceMemberRecyclerViewAdapter) getAdapter()).getDeviceSwitchListener();
        }
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(mDeviceSwitchListener != null){
                mDeviceSwitchListener.onSwitch(isChecked,(MemberInfo)buttonView.getTag());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_device_item_layout;
    }
}
