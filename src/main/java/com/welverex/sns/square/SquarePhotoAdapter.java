/*
 * Shows a photo grid with two view types: type 0 is a square image cell with a select control, and
 * type 1 is an add cell whose layout gets no binding.
 */
package com.welverex.sns.square;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class SquarePhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {
    public SquarePhotoAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(0, R.layout.item_my_square_photo_image);
        addItemType(1, R.layout.item_my_square_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        if (item.getItemType() == 0) {//图片item
            RelativeLayout rl_select = helper.getView(R.id.rl_select);
            CircleImageView iv_image = helper.getView(R.id.iv_image);
            RelativeLayout layout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
            // Three cells fill the screen width minus 40dp of margins. On a 1080px screen where
            // 40dp is 120px, each cell is (1080 - 120) / 3 = 320px, and the height matches.
            lp.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 40.0F)) / 3;
            lp.height = lp.width;
            layout.setLayoutParams(lp);
            Glide.with(mContext).load(item.getImage_url()).into(iv_image);
            // Clicks on the select icon go to the adapter's item child click listener.
            helper.addOnClickListener(R.id.iv_select);


        }

    }
}
