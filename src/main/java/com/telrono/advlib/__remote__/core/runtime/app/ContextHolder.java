package com.telrono.advlib.__remote__.core.runtime.app;

import android.content.Context;

/**
 * The application context, taken from the process's running application.
 */
public class ContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (Throwable ignored) {
            }
        }
        return context;
    }
}
