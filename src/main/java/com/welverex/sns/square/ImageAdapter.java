/*
 * Shows each image URL in a square round image sized so four tiles fit across the screen after 40
 * dp is taken off the width, using default_head when loading fails.
 */
package com.welverex.sns.square;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CircleImageView;

class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView icon = helper.getView(R.id.iv_image);

        // four square tiles per row
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenSize(mContext)[0];
        // For a 1080 px screen at density 3, 40 dp is 120 px, so each tile is (1080 - 120) / 4 =
        // 240 px.
        params.width = (screenWidth - DensityUtils.getInstance().dp2px(mContext, 40.0F)) / 4;
        params.height = params.width;
        layout.setLayoutParams(params);

        // The image is loaded by URL each time the row is bound; a failed load shows the default
        // head.
        Glide.with(mContext).load(item).error(R.mipmap.default_head).into(icon);
    }
}
