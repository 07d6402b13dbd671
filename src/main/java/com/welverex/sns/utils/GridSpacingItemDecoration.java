/*
 * Gives each grid cell its left, right, top and bottom offsets from its column, after subtracting
 * headerCount from its adapter position. With includeEdge the outer edges also get the full
 * spacing; without it only the gaps between cells do.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid. The first headerCount items (header views) get no
 * spacing and are not counted as cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // Header items, and views without an adapter position, come out negative and keep the
        // offsets they came with.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Each gap is split so that neighbouring offsets add up to spacing and every cell
            // loses the same width. With 3 columns and a spacing of 30, columns 0, 1 and 2 get
            // left 30, 20, 10 and right 10, 20, 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            // With the same 3 columns and 30, the cells get left 0, 10, 20 and right 20, 10, 0, so
            // each adjacent pair still adds up to 30.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
