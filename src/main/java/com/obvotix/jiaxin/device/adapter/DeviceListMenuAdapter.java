/*
 * Lists doors in a popup through the tiger adapter, which is given the holder class and fills one
 * DeviceMenuViewHolder per row. Each row shows the product name and takes the selected state from
 * the item's flag. A tap posts a DoorChangedEvent on the default EventBus, and the subscriber
 * decides what changes.
 */
package com.obvotix.jiaxin.device.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.event.DoorChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The doors of the door list popup of the door screen; the door shown now is marked. A tap on a
 * door posts DoorChangedEvent.
 */
public class DeviceListMenuAdapter extends TGRecyclerViewAdapter<RegionDeviceInfo> {

    public DeviceListMenuAdapter(Context context, List<RegionDeviceInfo> items) {
        super(context, items, DeviceMenuViewHolder.class);
    }

    public static class DeviceMenuViewHolder extends TGRecyclerViewHolder<RegionDeviceInfo> {

        @Override
        protected int getLayoutId() {
            return R.layout.device_list_menu_item;
        }

        @Override
        public void fillData(final RegionDeviceInfo itemData, int position, int viewType) {
            TextView nameTV = convertView.findViewById(R.id.tv_door_name);
            nameTV.setText(itemData.getPrdName());
            // setSelected turns the item's flag into the view's selected state, which the row
            // layout can style.
            nameTV.setSelected(itemData.isSeleted());
            // The listener is set again on every bind, so a recycled row posts the item it shows
            // now and not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemData is captured final, so the event carries the item bound to this row.
                    EventBus.getDefault().post(new DoorChangedEvent(itemData));
                }
            });
        }
    }
}
