/*
 * Fills one region row from a RegionInfo: the name, an ownership tag plus description, the id, a
 * default marker, and a set of views chosen by model. Taps and long presses on the row go to the
 * listener of the owning RegionRecyclerViewAdapter. Both listeners are replaced on every fill, so
 * in a reused row they always act on the item currently shown.
 */
package com.obvotix.jiaxin.region.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;

public class RegionViewHolder extends TGRecyclerViewHolder<RegionInfo> implements View.OnClickListener {

    @BindView(R.id.iv_default)
    ImageView mDefaultIV;
    @BindView(R.id.iv_icon)
    ImageView mIconIV;
    @BindView(R.id.llQunKong)
    LinearLayout llQunKong;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.swipe_content)
    RelativeLayout mSwipeContent;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.tv_type)
    TextView mTypeTV;
    @BindView(R.id.tv_num)
    TextView mNumTV;

    @Override
    public View initView(ViewGroup parent, int layoutId) {
        return super.initView(parent, layoutId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.region_item_layout_v2;
    }

    @Override
    public void fillData(final RegionInfo itemData, int position, int viewType) {
        mTitleTV.setText(itemData.getName());
        // Type 1 is tagged owner and any other value is tagged share. For example, type 2 with
        // description "Home" shows "[share]Home", and a null or empty description adds nothing
        // after the tag.
        String object = itemData.getType() == 1 ? "[owner]" : "[share]";
        String descr = TextUtils.isEmpty(itemData.getDescr()) ? "" : itemData.getDescr();
        mTypeTV.setText(object + descr);
        mNumTV.setText(itemData.getId());
        // Only a firstArea of exactly 1 shows the default marker. Hiding it otherwise keeps a
        // recycled row from carrying over the marker of an earlier item.
        if (itemData.getFirstArea() == 1){
            mDefaultIV.setVisibility(View.VISIBLE);
        } else {
            mDefaultIV.setVisibility(View.GONE);
        }
        // Models 0 and 1 show the two layouts and hide the icon; models 2 and 3 hide the layouts
        // and show a per-model icon. A model outside 0 to 3 touches none of these three views, so
        // they keep whatever state the recycled row last had.
        if (itemData.getModel() == 0) {
            llQunKong.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.VISIBLE);
            mIconIV.setVisibility(View.GONE);
        } else if (itemData.getModel() == 1) {
            llQunKong.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.VISIBLE);
            mIconIV.setVisibility(View.GONE);
        } else if (itemData.getModel() == 2) {
            llQunKong.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
            mIconIV.setVisibility(View.VISIBLE);
            mIconIV.setImageResource(R.mipmap.icon_region_monitor);
        } else if (itemData.getModel() == 3) {
            llQunKong.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
            mIconIV.setVisibility(View.VISIBLE);
            mIconIV.setImageResource(R.mipmap.icon_region_dankong);
        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast requires the holder to sit in a RegionRecyclerViewAdapter. With no
                // listener set, the press does nothing but is still consumed below.
                RegionRecyclerViewAdapter adapter = (RegionRecyclerViewAdapter) getAdapter();
                RegionRecyclerViewAdapter.Listener listener = adapter.getListener();
                if (null != listener) {
                    listener.onItemLongClick(itemData);
                }
                // The long press is consumed, so lifting the finger doesn't also fire onItemClick.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched at tap time rather than at fill time, so a listener set
                // on the adapter after binding is still reached.
                RegionRecyclerViewAdapter adapter = (RegionRecyclerViewAdapter) getAdapter();
                RegionRecyclerViewAdapter.Listener listener = adapter.getListener();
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
