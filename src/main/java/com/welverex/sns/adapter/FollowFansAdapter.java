/*
 * Binds one FansBean per row. The nickname and signature go into the two text views, and Glide
 * loads the avatar URL into the head image.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;

/**
 * Rows of the follow list: avatar, nickname and signature of a followed user.
 */
public class FollowFansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public FollowFansAdapter() {
        super(R.layout.item_follow_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_fans_nickname, item.getNickname());
        helper.setText(R.id.tv_fans_signature, item.getText_signature());
        // The default head is set both as placeholder and as error image, so a missing or broken
        // avatar URL still leaves a picture in the row.
        Glide.with(mContext).load(item.getAvatar()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.iv_fans_head));
    }
}
