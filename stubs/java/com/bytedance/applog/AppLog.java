/*
 * Stand-in for the Bytedance AppLog SDK (com.bytedance.applog.AppLog): logs what it is given;
 * nothing is sent anywhere.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each call only writes one logcat line; init keeps neither the context nor the config, so later
 * calls here never depend on it.
 */
public class AppLog {

    static final String TAG = "AppLogStandIn";
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init " + config + " on " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
