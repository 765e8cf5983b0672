/*
 * Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking): logs the events it is
 * given; nothing is sent anywhere.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Each call only writes one logcat line; init keeps none of its parameters, so later events here
 * never depend on it.
 */
public class Tracking {

    private static final String TAG = "ReyunStandIn";

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        Log.i(TAG, "init appKey=" + parameters.appKey + " channelId=" + parameters.channelId + " oaid=" + parameters.oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        Log.i(TAG, "order " + transactionId + " " + currencyAmount + " " + currencyType);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyAmount + " " + currencyType);
    }
}
