package com.telrono.advlib.__remote__.core.runtime.context;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The application context, taken from the process's current application the first time it is
 * asked for.
 */
public class ContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        if (context == null) {
            synchronized (ContextHolder.class) {
                if (context == null) {
                    try {
                        Method currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                        Context app = (Context) currentApplication.invoke(null);
                        if (app != null) {
                            context = app.getApplicationContext();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return context;
    }
}
