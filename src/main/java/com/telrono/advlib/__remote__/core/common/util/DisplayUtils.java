/*
 * Converts density-independent pixels to screen pixels.
 */
package com.telrono.advlib.__remote__.core.common.util;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayUtils {
    /**
     * dp to px, rounded.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * density + 0.5f);
    }
}
