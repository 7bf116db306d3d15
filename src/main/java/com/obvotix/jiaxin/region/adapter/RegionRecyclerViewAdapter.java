/*
 * Adapter over a RegionInfo list for the base TGRecyclerViewAdapter, built with RegionViewHolder
 * as the row class; the Listener offers a tap and a long-press callback, and this class only
 * stores it.
 */
package com.obvotix.jiaxin.region.adapter;

import android.content.Context;

import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.obvotix.jiaxin.region.data.RegionInfo;

import java.util.List;

/**
 * The regions list; rows are RegionViewHolder, taps go to the Listener.
 */
public class RegionRecyclerViewAdapter extends TGRecyclerViewAdapter<RegionInfo> {

    /**
     * Null until setListener is called, so anything reading getListener must allow for null.
     */
    private Listener listener;

    public RegionRecyclerViewAdapter(Context context, List<RegionInfo> items) {
        super(context, items, RegionViewHolder.class);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(RegionInfo region);

        void onItemLongClick(RegionInfo region);
    }
}
