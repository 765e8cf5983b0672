package com.telrono.advlib.__remote__.core.qma.qm;

import android.content.Context;

/**
 * Screen units.
 */
public class r {
    /**
     * dp to px, rounded.
     */
    public static int a(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
