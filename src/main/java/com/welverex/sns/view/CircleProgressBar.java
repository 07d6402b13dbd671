/*
 * A plain ProgressBar with only the layout-inflation constructor, so it is created from XML.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The remaining call time, as a progress bar.
 */
public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
