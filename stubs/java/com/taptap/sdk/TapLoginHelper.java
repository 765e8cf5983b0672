/*
 * Stand-in for the TapTap login SDK (com.taptap.sdk.TapLoginHelper). There is no TapTap app or
 * server here: startTapLogin signs in at once as a player made from the client id and this
 * device (unionid "tap_" + a stable id, name "TapTap玩家") and answers through the registered
 * callback on the main thread; without init (no client id) it answers onLoginError.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class TapLoginHelper {

    private static final String TAG = "TapTapStandIn";

    private static Context appContext;
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken currentToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String id) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        clientId = id;
        Log.i(TAG, "init clientId=" + id);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /** null until a sign-in succeeded. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapLoginResultCallback callback = loginCallback;
                if (clientId == null || clientId.length() == 0) {
                    if (callback != null) {
                        callback.onLoginError(new AccountGlobalError(-1, "not_initialized", "TapTap SDK 未初始化"));
                    }
                    return;
                }
                String stableId = UUID.nameUUIDFromBytes((clientId + ":" + deviceId()).getBytes()).toString().replace("-", "");
                currentProfile = new Profile("tap_" + stableId, "TapTap玩家");
                AccessToken token = new AccessToken(stableId, UUID.randomUUID().toString());
                Log.i(TAG, "signed in " + currentProfile.getUnionid());
                if (callback != null) {
                    callback.onLoginSuccess(token);
                }
            }
        });
    }

    private static String deviceId() {
        try {
            String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
