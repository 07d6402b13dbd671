/*
 * Fills each grid cell with the picture at the cell's URL, loaded through Glide. The default head
 * image shows while loading and stays if the load fails.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

/**
 * Grid cells of SelectAvatarActivity: one avatar picture per URL.
 */
public class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AvatarAdapter() {
        super(R.layout.item_avatar);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // Glide ties this load to the ImageView, so a recycled cell drops its previous request.
        Glide.with(mContext).load(item).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(avatar);
    }
}
