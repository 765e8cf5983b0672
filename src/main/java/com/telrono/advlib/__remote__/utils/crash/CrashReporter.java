package com.telrono.advlib.__remote__.utils.crash;

import android.util.Log;

/**
 * Reports a caught exception of the SDK, by the class it was caught in and an event name.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void report(Class<?> where, String event, String message, Throwable t) {
        Log.e(TAG, event + " in " + (where == null ? "" : where.getName()) + ": " + message, t);
    }
}
