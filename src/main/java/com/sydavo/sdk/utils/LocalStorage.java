/*
 * Wraps one private SharedPreferences file for SDK values, such as the stored device id, behind a
 * single shared instance. getInstance ties the instance to an application context and builds a new
 * one when called with a different one. Writes use apply, so they are saved in the background,
 * while a read right after already sees the new value in memory.
 */
package com.sydavo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地存储（SharedPreferences）
 */
public class LocalStorage {

    private static final String SP_NAME = "rm_sdk_storage";
    private static LocalStorage instance;

    private final Context appContext;
    private final SharedPreferences sp;

    private LocalStorage(Context appContext) {
        this.appContext = appContext;
        this.sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalStorage getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalStorage(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 删除一个键
     */
    public void clearEditor(String key) {
        sp.edit().remove(key).apply();
    }
}
