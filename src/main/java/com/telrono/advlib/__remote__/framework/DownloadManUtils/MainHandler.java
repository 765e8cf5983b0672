/*
 * Lazily creates one Handler on the main looper and shares it with every caller.
 */
package com.telrono.advlib.__remote__.framework.DownloadManUtils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler download updates are posted to.
 */
public class MainHandler {
    private static volatile Handler handler;

    public static Handler get() {
        // Double-checked locking; the volatile field makes the published Handler visible to other
        // threads.
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
