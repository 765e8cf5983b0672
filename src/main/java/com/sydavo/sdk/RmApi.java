/*
 * Static entry points that a game calls to reach the SDK. Each method except onSplash fetches the
 * shared RmApiInside instance with getOkInstance, forwards its arguments to it, and returns at
 * once when that instance is null. onSplash calls getOkInstance without checking the result and
 * then calls the static RmApiInside.onSplash. Every method returns void, so a call made while no
 * instance is available is dropped and the listener is never called back.
 */
package com.sydavo.sdk;

import android.app.Activity;
import android.content.Context;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.GameSDKExitListener;
import com.sydavo.sdk.listener.GameSDKInitListener;
import com.sydavo.sdk.listener.GameSDKLoginListener;
import com.sydavo.sdk.listener.GameSDKPayResultListener;
import com.sydavo.sdk.listener.GameSDKSplashListener;
import com.sydavo.sdk.model.ReportData;

public class RmApi {

    public static void onSplash(Context context, GameSDKSplashListener splashListener) {
        // The result is ignored, so onSplash runs whether or not an instance is available.
        RmApiInside.getOkInstance();
        RmApiInside.onSplash(context, splashListener);
    }

    public static void initSDK(Context context, boolean isScreenFull, GameSDKInitListener initListener) {
        // With no instance, initSDK returns before initListener is touched, so the caller gets no
        // init callback at all.
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().initSDK(context, isScreenFull, initListener);
    }

    public static void login(GameSDKLoginListener loginListener) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().login(loginListener);
    }

    public static void logout() {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().logout();
    }

    /**
     * productPrice is an int here, while reportProductShow takes the price as a String.
     */
    public static void startPay(Activity activity, String productId, String productName, int productPrice, String productDesc, String roleId, String serverId, String priData, String priSign, GameSDKPayResultListener payListener) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().startPay(activity, productId, productName, productPrice, productDesc, roleId, serverId, priData, priSign, payListener);
    }

    public static void reportRole(Activity activity, ReportData.RoleType roleType, String roleId, String roleName, String serverId, String serverName, int roleLevel, String extraData) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        // The arguments are passed in a different order from this method's own: serverId and
        // serverName come before roleId and roleName.
        RmApiInside.getOkInstance().reportRole(activity, roleType, serverId, serverName, roleId, roleName, roleLevel, extraData);
    }

    public static void showAgreement(Activity context) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().showAgreement(context);
    }

    public static void exitGame(Activity activity, GameSDKExitListener exitListener) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().exitGame(activity, exitListener);
    }

    public static void reportProductShow(Context activity, String productId, String productName, String productPrice) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().reportProductShow(activity, productId, productName, productPrice);
    }

    /**
     * This lifecycle hook and onPause are forwarded from the game's own Activity, and both are
     * dropped while no instance exists.
     */
    public static void onResume(Activity context) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().onResume(context);
    }

    public static void onPause(Activity context) {
        if (RmApiInside.getOkInstance() == null) {
            return;
        }
        RmApiInside.getOkInstance().onPause(context);
    }
}
