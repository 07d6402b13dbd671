/*
 * A plain FrameLayout with only the layout-inflation constructor.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area where a sent gift shows.
 */
public class GiftItemView extends FrameLayout {
    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
