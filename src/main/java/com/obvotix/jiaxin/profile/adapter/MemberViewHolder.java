/*
 * Binds a MemberInfo into a read-only list row that shows its name, its account and a fixed
 * default icon, using the member_item_layout layout. The class also takes click events and passes
 * each view id to ClickUtils.isReClick.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

public class MemberViewHolder extends TGRecyclerViewHolder<MemberInfo> implements View.OnClickListener {

    ImageView mIconIV;

    TextView mUsernameTV;

    TextView mPhoneNumberTV;

    @Override
    public View initView(ViewGroup parent, int viewType) {
        return super.initView(parent,viewType);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
    }

    @Override
    public void fillData(MemberInfo memberInfo, int position, int viewTag) {
        mUsernameTV.setText(memberInfo.getName());
        mPhoneNumberTV.setText(memberInfo.getAccount());
        // Every member gets the same default drawable; no per-member image is loaded.
        mIconIV.setImageDrawable(getDrawable(R.drawable.icon_user_logo_def));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_item_layout;
    }
}
