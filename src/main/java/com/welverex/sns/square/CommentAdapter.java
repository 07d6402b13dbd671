/*
 * Binds each comment of a moment to one comment_item row, with the nickname shown as is and the
 * content wrapped by the comment_item_text format string.
 */
package com.welverex.sns.square;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;

class CommentAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        helper.setText(R.id.tv_name,item.getNickname());
        // The content is passed as the format argument, so the layout text depends on how
        // comment_item_text places it.
        helper.setText(R.id.tv_content,mContext.getString(R.string.comment_item_text, item.getContent()));
    }
}
