/*
 * Binds HotRecommendBean list entries. Each cell shows the nickname as text and the avatar loaded
 * by Glide, with the anchor default head while loading.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.HotRecommendBean;

import java.util.List;

/**
 * Cells of SearchActivity's recommended grid: avatar and nickname. The list is the caller's own,
 * filled in place.
 */
public class RecommendAnchorAdapter extends BaseQuickAdapter<HotRecommendBean.DataBean.ListBean, BaseViewHolder> {

    public RecommendAnchorAdapter(Context context, List<HotRecommendBean.DataBean.ListBean> data) {
        // The base adapter keeps this list as its data. After the caller adds entries, it still
        // has to notify the adapter before the new cells appear.
        super(R.layout.recommend_anchor_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotRecommendBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        ImageView avatar = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.anchor_default_head).into(avatar);
    }
}
