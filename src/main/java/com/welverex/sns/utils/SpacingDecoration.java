/*
 * Fixes the last GridSpacingItemDecoration argument at 0, so callers pass only the column count,
 * the spacing and the edge flag.
 */
package com.welverex.sns.utils;

/**
 * Equal spacing between the cells of a grid of spanCount columns, and around it when includeEdge:
 * a GridSpacingItemDecoration with no header.
 */
public class SpacingDecoration extends GridSpacingItemDecoration {

    public SpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge, 0);
    }
}
