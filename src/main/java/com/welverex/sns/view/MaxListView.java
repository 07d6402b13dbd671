/*
 * A plain ListView with only the layout-inflation constructor.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The live screen's message list.
 */
public class MaxListView extends ListView {
    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
