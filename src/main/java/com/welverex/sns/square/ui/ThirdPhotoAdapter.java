/*
 * Binds a two-column grid of square, center-cropped images from ThirdPhotoBean urls, loaded with
 * Glide and fully disk-cached.
 */
package com.welverex.sns.square.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ThirdPhotoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.GlideBitmapTransform;

public class ThirdPhotoAdapter extends BaseQuickAdapter<ThirdPhotoBean.ListBean, BaseViewHolder> {
    public ThirdPhotoAdapter() {
        super(R.layout.photo_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdPhotoBean.ListBean item) {
        ImageView item_view = helper.getView(R.id.picture_img);
        ViewGroup.LayoutParams params=item_view.getLayoutParams();
        // Screen width minus three 7dp gaps, halved. If 7dp is 21px on a 1080px screen, (1080 -
        // 63) / 2 = 508px, with integer division dropping the half.
        params.width=(ScreenUtils.getScreenSize(mContext)[0]- 3 * DensityUtils.getInstance().dp2px(mContext, 7.0F)) / 2;
        params.height=params.width;
        item_view.setLayoutParams(params);


        Glide.with(mContext)
                .load(item.getUrl())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(mContext), new GlideBitmapTransform(mContext)})
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)//设置硬盘缓存加载的资源
                .error(R.mipmap.anchor_default_head)
                .placeholder(R.mipmap.anchor_default_head)
                .crossFade()
                .into((ImageView) helper.getView(R.id.picture_img));
    }
}
