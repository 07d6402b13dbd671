package com.welverex.sns.square.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.ThirdPhotoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.GlideBitmapTransform;

public class ThirdPhotoAdapter extends b_2<ThirdPhotoBean.ListBean, c_2> {
    public ThirdPhotoAdapter() {
        super(R.layout.photo_rv_item);
    }

    @Override
    protected void a(c_2 helper, ThirdPhotoBean.ListBean item) {
        ImageView item_view = (ImageView) helper.b(R.id.picture_img);
        ViewGroup.LayoutParams params=item_view.getLayoutParams();
        // Two columns with three 7dp gaps. Example: 1080px at density 3: (1080 − 3 × 21) / 2 =
        // 508px, using integer division.
        params.width=(ScreenUtils.getScreenSize(b)[0]- 3 * DensityUtils.getInstance().dp2px(b, 7.0F)) / 2;
        // Equal height keeps each tile square.
        params.height=params.width;
        item_view.setLayoutParams(params);


        g_2.b(b)
                .a(item.getUrl())
                .a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new com.bumptech.glide.load.resource.bitmap.e_2(b), new GlideBitmapTransform(b)})
                .a(com.bumptech.glide.load.b.b_2.ALL)//设置硬盘缓存加载的资源
                .b(R.mipmap.anchor_default_head)
                .a(R.mipmap.anchor_default_head)
                .c()
                .a((ImageView) helper.b(R.id.picture_img));
    }
}
