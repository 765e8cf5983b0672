/*
 * Stand-in for the Bytedance AppLog SDK (com.bytedance.applog.game.GameReportHelper): logs the
 * game events it is given; nothing is sent anywhere.
 */
package com.bytedance.applog.game;

import android.util.Log;

/**
 * Each event becomes one logcat line under the AppLog tag, with the purchase amount printed
 * straight before its currency, as in 6CNY.
 */
public class GameReportHelper {

    private static final String TAG = "AppLogStandIn";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "login " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "purchase " + contentType + " " + contentName + " " + contentId + " x" + contentNumber + " "
                + paymentChannel + " " + currencyAmount + currency + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "createGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "updateLevel " + level);
    }
}
