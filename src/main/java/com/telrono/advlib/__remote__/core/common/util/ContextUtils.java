/*
 * Looks up the current Application reflectively on each call and caches it, so a failed lookup
 * still returns the last one found.
 */
package com.telrono.advlib.__remote__.core.common.util;

import android.content.Context;

/**
 * 获取应用 Context
 */
public class ContextUtils {

    private static volatile Context context;

    /**
     * 当前进程的 Application（通过 ActivityThread.currentApplication 取得），取不到时为 null
     */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                // Only a non-null result overwrites the cache, so null is returned only until the
                // first successful lookup.
                context = (Context) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }
}
