/*
 * Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action.ActionUtils): logs the event;
 * nothing is sent anywhere.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "login " + method + " " + isSuccess);
    }
}
