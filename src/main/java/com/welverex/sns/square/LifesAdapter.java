/*
 * Fills each lifes_rv_item row with one entry's creation time, content and title, with the title
 * going into the describe text view.
 */
package com.welverex.sns.square;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ThirdLifeBean;

public class LifesAdapter extends BaseQuickAdapter<ThirdLifeBean.ListBean, BaseViewHolder> {

    public LifesAdapter(){
        super(R.layout.lifes_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdLifeBean.ListBean item) {
        helper.setText(R.id.tv_time, item.getCreate_at());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_describe, item.getTitle());
    }
}
