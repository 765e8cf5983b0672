package com.telrono.advlib.trdparty.unionset.network;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The handler the mediation's timers run on: one thread of its own, started on first use.
 */
public class HandlerProvider {
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerProvider.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("union-mediation");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
