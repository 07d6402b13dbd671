/*
 * Binds one NearbyBean per cell. The nickname and city go in as text, and Glide loads the avatar
 * with the anchor default head as its loading image.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;

/**
 * Cells of NearbyFragment's two-column grid: avatar, nickname and city.
 */
public class NearbyAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public NearbyAdapter(Context context) {
        super(R.layout.nearby_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_city, item.getCity());
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // Only a loading image is set here, so what shows after a failed load is left to Glide's
        // defaults.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.anchor_default_head).into(avatar);
    }
}
