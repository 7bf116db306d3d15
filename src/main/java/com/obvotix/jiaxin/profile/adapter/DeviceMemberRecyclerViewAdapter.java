package com.obvotix.jiaxin.profile.adapter;

import android.app.Activity;

import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;

import java.util.List;

/**
 * The members of one device, each with a switch that shares the device with the member
 * (DeviceMemberViewHolder rows).
 */
public class DeviceMemberRecyclerViewAdapter extends TGRecyclerViewAdapter<MemberInfo> {

    public interface DeviceSwitchListener {
        void onSwitch(boolean isCheck, MemberInfo info);
    }

    private DeviceSwitchListener deviceSwitchListener;

    public DeviceMemberRecyclerViewAdapter(Activity activity, List<MemberInfo> items) {
        super(activity, items, DeviceMemberViewHolder.class);
    }

    /**
     * The listener handed to the rows keeps the member's check state in step with its switch, so a
     * row bound again shows the state last chosen.
     */
    public void setDeviceSwitchListener(final DeviceSwitchListener listener) {
        this.deviceSwitchListener = listener == null ? null : new DeviceSwitchListener() {
            @Override
            public void onSwitch(boolean isCheck, MemberInfo info) {
                info.setCheck(isCheck);
                listener.onSwitch(isCheck, info);
            }
        };
    }

    public DeviceSwitchListener getDeviceSwitchListener() {
        return deviceSwitchListener;
    }
}
