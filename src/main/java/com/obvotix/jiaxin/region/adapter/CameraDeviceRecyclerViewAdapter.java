/*
 * Adapter over a RegionDeviceInfo list for the base TGRecyclerViewAdapter, built with
 * CameraDeviceViewHolder as the row class; in this class the listener is only stored and handed
 * back.
 */
package com.obvotix.jiaxin.region.adapter;

import android.content.Context;

import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;

import java.util.List;

/**
 * Camera rows (CameraDeviceViewHolder); a tap on a row goes to the listener.
 */
public class CameraDeviceRecyclerViewAdapter extends TGRecyclerViewAdapter<RegionDeviceInfo> {

    /**
     * Null until setListener is called, so anything reading getListener must allow for null.
     */
    private Listener listener;

    public CameraDeviceRecyclerViewAdapter(Context context, List<RegionDeviceInfo> items) {
        super(context, items, CameraDeviceViewHolder.class);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(RegionDeviceInfo deviceInfo);
    }
}
