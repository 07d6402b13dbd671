// Stand-in for Banner 1.4 (com.youth.banner): the page animations a Banner can turn with.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    /**
     * Only DepthPage is offered here; the library's Transformer lists many more page animations.
     */
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
