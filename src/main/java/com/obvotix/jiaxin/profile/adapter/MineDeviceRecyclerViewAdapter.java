/*
 * Shows one row per RegionDeviceInfo with its prdName and prdSn. initView finds the two text views
 * once per holder, and fillData overwrites both on each bind. It uses the same row layout as the
 * member-device rows but never touches that layout's switch.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

import java.util.List;

/**
 * The user's bound devices in DeviceManagerActivity: name and serial number a row.
 */
public class MineDeviceRecyclerViewAdapter extends TGRecyclerViewAdapter<RegionDeviceInfo> {

    public MineDeviceRecyclerViewAdapter(Activity activity, List<RegionDeviceInfo> items) {
        super(activity, items, MineDeviceViewHolder.class);
    }

    public static class MineDeviceViewHolder extends TGRecyclerViewHolder<RegionDeviceInfo> {
        TextView mNameTV;
        TextView mSnTV;

        @Override
        public View initView(ViewGroup parent, int viewType) {
            View view = super.initView(parent, viewType);
            mNameTV = view.findViewById(R.id.tv_device_name);
            mSnTV = view.findViewById(R.id.tv_device_sn);
            return view;
        }

        /**
         * Both texts are overwritten on every bind, so a reused row keeps nothing from the device
         * it showed before.
         */
        @Override
        public void fillData(RegionDeviceInfo info, int position, int viewType) {
            mNameTV.setText(info.getPrdName());
            mSnTV.setText(info.getPrdSn());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.mine_device_item_layout;
        }
    }
}
