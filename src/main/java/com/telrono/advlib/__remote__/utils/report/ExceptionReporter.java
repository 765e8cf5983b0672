package com.telrono.advlib.__remote__.utils.report;

import android.util.Log;

/**
 * Reports a caught exception under an event name, with the class of the object it came from.
 */
public class ExceptionReporter {
    private static final String TAG = "advlib_exception";

    public static void report(Object source, String event, String message, Throwable e) {
        String where = source == null ? "" : source.getClass().getName();
        Log.e(TAG, event + " @" + where + ": " + message, e);
    }
}
