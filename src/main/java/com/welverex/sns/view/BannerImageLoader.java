/*
 * Adapts Glide loading to the banner library's ImageLoader contract.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Shows a BannerBean's picture in a banner page.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be given BannerBean items, or this cast throws. The placeholder shows
        // until Glide delivers the image.
        Glide.with(context).load(((BannerBean) path).getImage()).placeholder(R.mipmap.banner_default).into(imageView);
    }
}
