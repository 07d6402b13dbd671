/*
 * A plain TextView with only the layout-inflation constructor.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The other user's level, as text.
 */
public class GradeView extends TextView {
    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
