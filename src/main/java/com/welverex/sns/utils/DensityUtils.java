/*
 * Converts dp to pixels using the display density and adds 0.5 before truncating, so positive
 * values round to the nearest pixel: 10 dp at density 2.75 gives 27.5, which becomes 28.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * dp to pixel conversion with the display's density.
 */
public class DensityUtils {
    private static final DensityUtils INSTANCE = new DensityUtils();

    public static DensityUtils getInstance() {
        return INSTANCE;
    }

    public int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
