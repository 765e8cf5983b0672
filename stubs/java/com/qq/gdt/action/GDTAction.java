/*
 * Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action.GDTAction): logs the actions
 * it is given; nothing is sent anywhere.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    static final String TAG = "GDTStandIn";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " channel=" + channel);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "action " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "action " + actionType + " " + actionParam);
    }
}
