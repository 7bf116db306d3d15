/*
 * Binds a region's device rows for a RecyclerView whose items are horizontal scroll views. Each
 * row's content is stretched to the screen width, so scrolling left reveals the menu keys beyond
 * it. setDataList copies the given list, and setShowStatus switches every row between door keys
 * and a status line; both redraw the whole list. Taps on content, menu keys and door keys all go
 * to the one onSwipeListener, and they do nothing while no listener is set. Door keys come from
 * the door type that MikaApplication.getDoorByDevice returns for the device.
 */
package com.obvotix.jiaxin.device.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.DevStatusrInfo;
import com.obvotix.jiaxin.device.data.ControlInfo;
import com.obvotix.jiaxin.device.data.DoorInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device rows of a region. Each row shows the name and whether the device is online, then either
 * the door's keys (one per command of its door type) or, in status mode, the door state and last
 * operation read back. Swiping a row to the left reveals its menu: default, details, delete
 * (cameras have delete only).
 */
public class DeviceSwipeMenuAdapter extends RecyclerView.Adapter<DeviceSwipeMenuAdapter.ViewHolder> {

    public interface onSwipeListener {
        void onDefault(RegionDeviceInfo deviceInfo);

        void onDel(RegionDeviceInfo deviceInfo);

        void onEdit(RegionDeviceInfo deviceInfo);

        void onClick(RegionDeviceInfo deviceInfo);

        void onLongClick(RegionDeviceInfo deviceInfo);

        void onActionClick(RegionDeviceInfo deviceInfo, int status);

        /** A key that opens and closes in turn. */
        void onLoopActionClick(RegionDeviceInfo deviceInfo, int status);
    }

    private final Context context;
    /**
     * This is the adapter's own copy; later changes to the caller's list don't show until
     * setDataList runs again.
     */
    private final List<RegionDeviceInfo> dataList = new ArrayList<>();
    private onSwipeListener listener;
    /**
     * False by default, so rows show door keys until setShowStatus(true) is called.
     */
    private boolean showStatus;

    public DeviceSwipeMenuAdapter(Context context) {
        this.context = context;
    }

    public void setListener(onSwipeListener listener) {
        this.listener = listener;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setDataList(List<RegionDeviceInfo> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_swipe_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // the row content fills the screen; the menu lies beyond its right edge
        holder.content.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RegionDeviceInfo info = dataList.get(position);
        boolean isCamera = "CAMERA".equalsIgnoreCase(info.getPrdType());
        DevStatusrInfo status = info.getDevice();
        // Cameras use isCameraOnline. Other devices use the status object's isOnline string "1"
        // and fall back to getIsOnline() == 1 only when there is no status. For example, a status
        // with isOnline "0" shows offline even if getIsOnline() returns 1.
        boolean online = isCamera ? info.isCameraOnline()
                : status != null ? "1".equals(status.getIsOnline()) : info.getIsOnline() == 1;
        // A recycled row may still be scrolled open on its menu, so each bound row starts closed.
        holder.scrollView.scrollTo(0, 0);
        holder.name.setText(info.getPrdName());
        holder.online.setText(online ? R.string.device_online : R.string.device_offline);

        holder.status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        holder.actions.setVisibility(showStatus ? View.GONE : View.VISIBLE);
        // Keys are removed on every bind because holders are reused; without this, a row would
        // keep the previous device's keys and add more after them.
        holder.actions.removeAllViews();
        if (showStatus) {
            holder.status.setText(statusText(status));
        } else {
            // Cameras get no door keys, and an unknown door or one without controls leaves the key
            // row empty.
            DoorInfo door = isCamera ? null : MikaApplication.getDoorByDevice(info);
            if (door != null && door.getCtrl() != null) {
                for (ControlInfo ctrl : door.getCtrl()) {
                    holder.actions.addView(actionButton(info, ctrl));
                }
            }
        }

        // firstDev 1 marks the default device, so the key offers to cancel it instead of setting
        // it.
        holder.menuDefault.setText(info.getFirstDev() == 1 ? R.string.cancel_defult : R.string.set_defult);
        // A camera row's menu has only delete.
        holder.menuDefault.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        holder.menuEdit.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        // Menu listeners are set on every bind so that each captures the info of the current
        // position.
        holder.menuDefault.setOnClickListener(v -> {
            if (listener != null) listener.onDefault(info);
        });
        holder.menuEdit.setOnClickListener(v -> {
            if (listener != null) listener.onEdit(info);
        });
        holder.menuDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDel(info);
        });
        holder.content.setOnClickListener(v -> {
            if (listener != null) listener.onClick(info);
        });
        holder.content.setOnLongClickListener(v -> {
            if (listener != null) listener.onLongClick(info);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * Returns an empty line when there is no status. It picks the Chinese or English texts by
     * LocalUtils.isChinese and puts "-" in place of a missing state or last operation.
     */
    private String statusText(DevStatusrInfo status) {
        if (status == null) {
            return "";
        }
        boolean cn = LocalUtils.isChinese();
        String state = cn ? status.getOnoffStr() : status.getOnoffEn();
        String lastOp = cn ? status.getLastOpstr() : status.getLastOpen();
        return context.getString(R.string.device_status_text, state == null ? "-" : state, lastOp == null ? "-" : lastOp);
    }

    private TextView actionButton(final RegionDeviceInfo info, ControlInfo ctrl) {
        // Parsed once per key when the row is bound; a non-numeric onoff throws
        // NumberFormatException during binding.
        final int onoff = Integer.parseInt(ctrl.getOnoff());
        // The label text decides whether the click goes to onLoopActionClick or onActionClick.
        final boolean loop = ctrl.getKey().contains("循环");
        TextView button = new TextView(context);
        button.setText(ctrl.getKey());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getColor(R.color.white));
        button.setBackgroundResource(R.color.color_val_1989fa);
        // Each key is a 40dp square with an 8dp gap to its right.
        int size = DisplayUtils.dip2px(context, 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DisplayUtils.dip2px(context, 8);
        button.setLayoutParams(params);
        button.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            if (listener == null) return;
            if (loop) {
                listener.onLoopActionClick(info, onoff);
            } else {
                listener.onActionClick(info, onoff);
            }
        });
        return button;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final HorizontalScrollView scrollView;
        final View content;
        final TextView name;
        final TextView online;
        final TextView status;
        final LinearLayout actions;
        final TextView menuDefault;
        final TextView menuEdit;
        final TextView menuDelete;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout's root must itself be the HorizontalScrollView, or this cast fails.
            scrollView = (HorizontalScrollView) itemView;
            content = itemView.findViewById(R.id.swipe_content);
            name = itemView.findViewById(R.id.tv_device_name);
            online = itemView.findViewById(R.id.tv_device_online);
            status = itemView.findViewById(R.id.tv_device_status);
            actions = itemView.findViewById(R.id.ll_device_actions);
            menuDefault = itemView.findViewById(R.id.tv_menu_default);
            menuEdit = itemView.findViewById(R.id.tv_menu_edit);
            menuDelete = itemView.findViewById(R.id.tv_menu_delete);
        }
    }
}
