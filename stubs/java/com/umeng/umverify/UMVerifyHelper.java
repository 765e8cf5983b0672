/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.UMVerifyHelper). There is no
 * carrier gateway here; answers come through the UMTokenResultListener on the main thread, as
 * JSON like the real SDK's:
 * - checkEnvAvailable: {"code":"600024"} (terminal supports auth) once setAuthSDKInfo got a
 *   secret, else onTokenFailed {"code":"600017"};
 * - getLoginToken: {"code":"600000","token":"<fresh token>"}, the page being "confirmed" at once.
 * hideLoginLoading and quitLoginPage close the (imagined) authorization page.
 */
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONObject;

import java.util.UUID;

/**
 * getInstance and setAuthListener both replace the one shared helper's listener; each answer is
 * posted to the main thread for the listener set at that moment, or dropped when none is set. Only
 * checkEnvAvailable looks at setAuthSDKInfo; getLoginToken succeeds even without it and ignores
 * its timeout. The UI config is kept but nothing is ever shown, and each JSON also carries msg and
 * a random requestId.
 */
public class UMVerifyHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final String TAG = "UMVerifyStandIn";
    private static UMVerifyHelper instance;

    private UMTokenResultListener listener;
    private String authSDKInfo;
    private UMAuthUIConfig uiConfig;
    private boolean loginPageShown;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
        Log.i(TAG, "setAuthUIConfig " + config);
    }

    public void checkEnvAvailable(int serviceType) {
        if (authSDKInfo == null || authSDKInfo.length() == 0) {
            answer(false, ret("600017", "AppID、Appkey解析失败", null));
        } else {
            answer(true, ret("600024", "终端支持认证", null));
        }
    }

    public void getLoginToken(Context context, int timeout) {
        loginPageShown = true;
        answer(true, ret("600000", "获取token成功", UUID.randomUUID().toString().replace("-", "")));
    }

    public void hideLoginLoading() {
        Log.i(TAG, "hideLoginLoading");
    }

    public void quitLoginPage() {
        if (loginPageShown) {
            loginPageShown = false;
            Log.i(TAG, "quitLoginPage");
        }
    }

    private static String ret(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            json.put("requestId", UUID.randomUUID().toString());
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    private void answer(final boolean success, final String result) {
        final UMTokenResultListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    target.onTokenSuccess(result);
                } else {
                    target.onTokenFailed(result);
                }
            }
        });
    }
}
