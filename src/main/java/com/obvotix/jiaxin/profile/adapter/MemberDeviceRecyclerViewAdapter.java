/*
 * Binds one row per RegionDeviceInfo with a name, a serial number and a switch. fillData sets the
 * switch from the device's check flag. When the user toggles it, the new state is stored on the
 * device and then passed, with the Switch itself, to the adapter's listener. The listener is
 * looked up on the adapter at toggle time, so one set after rows are bound still receives later
 * toggles.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

import java.util.List;

/**
 * The user's devices for one member, each with a switch that lets the member use the device.
 */
public class MemberDeviceRecyclerViewAdapter extends TGRecyclerViewAdapter<RegionDeviceInfo> {

    public interface DeviceSwitchListener {
        void onSwitch(Switch s, boolean isChecked, RegionDeviceInfo info);
    }

    /**
     * Stays null until setDeviceSwitchListener is called. While it is null, toggles only update
     * the device's check flag.
     */
    private DeviceSwitchListener deviceSwitchListener;

    public MemberDeviceRecyclerViewAdapter(Activity activity, List<RegionDeviceInfo> items) {
        super(activity, items, MemberDeviceViewHolder.class);
    }

    public void setDeviceSwitchListener(DeviceSwitchListener listener) {
        this.deviceSwitchListener = listener;
    }

    public DeviceSwitchListener getDeviceSwitchListener() {
        return deviceSwitchListener;
    }

    public static class MemberDeviceViewHolder extends TGRecyclerViewHolder<RegionDeviceInfo> {
        TextView mNameTV;
        TextView mSnTV;
        Switch mSwitch;

        @Override
        public View initView(ViewGroup parent, int viewType) {
            View view = super.initView(parent, viewType);
            mNameTV = view.findViewById(R.id.tv_device_name);
            mSnTV = view.findViewById(R.id.tv_device_sn);
            mSwitch = view.findViewById(R.id.switch_device);
            // The layout mine_device_item_layout is shared with MineDeviceViewHolder, which never
            // touches the switch. Here the switch is made visible.
            mSwitch.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public void fillData(final RegionDeviceInfo info, int position, int viewType) {
            mNameTV.setText(info.getPrdName());
            mSnTV.setText(info.getPrdSn());
            // the old listener goes first, so that setting the state of a reused row reports nothing
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setChecked(info.isCheck());
            mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The model is updated before the listener runs, so a row bound again shows the
                // last chosen state even if the listener does nothing.
                info.setCheck(isChecked);
                // The cast requires this holder to be used only by a
                // MemberDeviceRecyclerViewAdapter.
                DeviceSwitchListener listener = ((MemberDeviceRecyclerViewAdapter) getAdapter()).getDeviceSwitchListener();
                if (listener != null) {
                    listener.onSwitch(mSwitch, isChecked, info);
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.mine_device_item_layout;
        }
    }
}
