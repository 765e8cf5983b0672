package com.telrono.advlib.__remote__.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class g {
    private static final String TAG = "advlib";

    public static void b(String msg) {
        Log.d(TAG, msg);
    }
}
