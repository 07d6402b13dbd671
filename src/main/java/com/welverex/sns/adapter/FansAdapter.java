/*
 * Binds one FansBean per row. The nickname goes in as plain text, the id is formatted through the
 * id_number string resource, and the avatar is loaded by Glide.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;

/**
 * Rows of SearchActivity's result list: avatar, nickname and user id.
 */
public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public FansAdapter() {
        super(R.layout.search_user_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        // The id is passed as a format argument, so the string resource decides the wording around
        // it.
        helper.setText(R.id.tv_id, mContext.getString(R.string.id_number, item.getId()));
        ImageView avatar = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.default_head).into(avatar);
    }
}
