/*
 * A plain SurfaceView with only the layout-inflation constructor.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface a large gift animation is drawn on.
 */
public class GiftSurfaceView extends SurfaceView {
    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
