/*
 * Feeds HomeBannerInfo items to a banner. Each page is a full-size, center-cropped ImageView whose
 * picture ImageUtils.loadRoundImage loads from getPicUrl, with icon_logo also passed to that call.
 * updateData replaces the base class's list in place and redraws every page.
 */
package com.obvotix.jiaxin.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.HomeBannerInfo;
import com.obvotix.jiaxin.home.adapter.viewholder.ImageHolder;
import com.obvotix.jiaxin.utils.ImageUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<HomeBannerInfo, ImageHolder> {

    private Context mContext;

    public ImageAdapter(Context context, List<HomeBannerInfo> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    /**
     * data must not be null, because addAll would throw after mDatas had already been cleared,
     * which would leave the banner empty.
     */
    public void updateData(List<HomeBannerInfo> data) {
        // 更新数据
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBannerInfo data, int position, int size) {
        ImageUtils.loadRoundImage(mContext,
                5,data.getPicUrl(),R.drawable.icon_logo,holder.imageView);
    }
}
