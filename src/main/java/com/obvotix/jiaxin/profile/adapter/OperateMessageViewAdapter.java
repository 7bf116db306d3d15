/*
 * Shows one row per DeviceMessageInfo: the device line, the acting user with the command text, and
 * the creation time. fillData hides the device line for entries whose type string is set. It picks
 * the user's name or, failing that, the account. It chooses Chinese or English command text from
 * LocalUtils.isChinese.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.DeviceMessageInfo;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The operation log rows of OperateMessageListActivity: the device, who sent which command, and
 * when.
 */
public class OperateMessageViewAdapter extends TGRecyclerViewAdapter<DeviceMessageInfo> {

    public OperateMessageViewAdapter(Activity activity, List<DeviceMessageInfo> items) {
        super(activity, items, OperateMessageViewHolder.class);
    }

    public static class OperateMessageViewHolder extends TGRecyclerViewHolder<DeviceMessageInfo> {
        TextView mDeviceTV;
        TextView mContentTV;
        TextView mTimeTV;

        @Override
        public View initView(ViewGroup parent, int viewType) {
            View view = super.initView(parent, viewType);
            mDeviceTV = view.findViewById(R.id.tv_message_device);
            mContentTV = view.findViewById(R.id.tv_message_content);
            mTimeTV = view.findViewById(R.id.tv_message_time);
            return view;
        }

        @Override
        public void fillData(DeviceMessageInfo info, int position, int viewType) {
            // a list opened for one device ("type" set) leaves the device out of its rows
            mDeviceTV.setVisibility(TextUtils.isEmpty(info.getStrType()) ? View.VISIBLE : View.GONE);
            // The device text is set even when the line is hidden, joining name and serial number
            // with two spaces.
            mDeviceTV.setText(info.getPrdName() + "  " + info.getPrdSn());
            // An empty or null user name falls back to the account.
            String user = TextUtils.isEmpty(info.getUserName()) ? info.getAccount() : info.getUserName();
            // When LocalUtils.isChinese is true the row shows opStr, otherwise opEn, after the
            // user and two spaces.
            mContentTV.setText(user + "  " + (LocalUtils.isChinese() ? info.getOpStr() : info.getOpEn()));
            // gmtCreate is treated as epoch milliseconds and formatted in the default time zone; a
            // null value shows an empty string. For example, 0 shows as 1970-01-01 00:00:00 when
            // the zone is UTC. A new formatter is made on each bind.
            mTimeTV.setText(info.getGmtCreate() == null ? "" :
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(info.getGmtCreate())));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.operate_message_item_layout;
        }
    }
}
