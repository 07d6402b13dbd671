/*
 * A RecyclerView decoration that pushes each row's bottom edge down by a fixed pixel amount.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list spacing: a gap of the given size under every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom inset is set, so rows get no top or side gap, and the last row gets the
        // gap as well.
        outRect.bottom = space;
    }
}
