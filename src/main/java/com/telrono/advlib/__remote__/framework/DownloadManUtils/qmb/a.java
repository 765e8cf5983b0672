package com.telrono.advlib.__remote__.framework.DownloadManUtils.qmb;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler download updates are posted to.
 */
public class a {
    private static volatile Handler handler;

    public static Handler c() {
        if (handler == null) {
            synchronized (a.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
