/*
 * Shows one RegionDeviceInfo as a camera row, with the product name as text and an icon whose
 * colour alternates by row position. Tapping the row looks up the owning
 * CameraDeviceRecyclerViewAdapter and passes the item to its listener, if one is set.
 */
package com.obvotix.jiaxin.region.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

public class CameraDeviceViewHolder extends TGRecyclerViewHolder<RegionDeviceInfo> implements View.OnClickListener {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;

    @Override
    public View initView(ViewGroup parent, int layoutId) {
        return super.initView(parent, layoutId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_camera_device;
    }

    @Override
    public void fillData(final RegionDeviceInfo itemData, int position, int viewType) {
        mTvName.setText(itemData.getPrdName());
        // The colour follows adapter position, not any property of the device: rows 0, 2 and 4 get
        // green, and rows 1 and 3 get blue.
        if (position % 2 == 0) {
            mIvIcon.setImageResource(R.mipmap.icon_green_camera);
        } else {
            mIvIcon.setImageResource(R.mipmap.icon_blue_camera);
        }
        // A new listener is set on every fill because RecyclerView reuses holders. Capturing
        // itemData here ties the tap to the item shown now, not to one bound earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast requires the holder to sit in a CameraDeviceRecyclerViewAdapter; under
                // any other adapter a tap throws ClassCastException.
                CameraDeviceRecyclerViewAdapter adapter = (CameraDeviceRecyclerViewAdapter)getAdapter();
                CameraDeviceRecyclerViewAdapter.Listener listener = adapter.getListener();
                if (null != listener) {
                    listener.onItemClick(itemData);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ClickUtils.isReClick(id))
            return;
    }
}
