/*
 * Thin wrappers over android.util.Log: d(msg) logs under the fixed tag advlib, while the other
 * methods pass the caller's tag straight through, and d(tag, msg) and debug both log at debug
 * level.
 */
package com.telrono.advlib.__remote__.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtils {
    private static final String TAG = "advlib";

    /**
     * Debug log under the SDK's own tag.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
