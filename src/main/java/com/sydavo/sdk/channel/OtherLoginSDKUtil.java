/*
 * Sets up three third-party login channels and routes their asynchronous results into listeners
 * held as static fields on RmApiInside. WeChat and the one-click verifier keep their SDK handles
 * in RmApiInside.wxApi and RmApiInside.umVerifyHelper, so the init methods must run before
 * anything that reads those fields. The one-click setup also starts an environment check. Its
 * answer comes back through the same token listener and sets the umCheck flag that UMSupportLogin
 * reads. Login outcomes reach loginUMListener or loginTapListener only when those fields are set;
 * otherwise the listener calls are skipped.
 */
package com.sydavo.sdk.channel;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.DialogUtil;
import com.sydavo.sdk.utils.LogUtil;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 其他登录SDK的方法封装
 */
public class OtherLoginSDKUtil {

    /**
     * true 表示本机支持一键登录（checkEnvAvailable 回调返回 600024）
     */
    private static boolean umCheck;

    /**
     * Creates the WeChat API handle and registers the app id with it. isWechatInstalled reads the
     * handle stored here, so this method must run first.
     */
    public static void initWeChat(Context context, String appId) {
        RmApiInside.wxApi = WXAPIFactory.createWXAPI(context, appId);
        RmApiInside.wxApi.registerApp(appId);
    }

    public static boolean isWechatInstalled() {
        return RmApiInside.wxApi.isWXAppInstalled();
    }

    /**
     * Initialises UMConfigure, then builds one token listener that serves both the environment
     * check and later login attempts. After the check is started, it installs a UI config with
     * JavaScript support turned on.
     */
    public static void initUMLogin(final Context context, String umSdkInfo, String appKey, String channel) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMTokenResultListener umListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                // The result string is parsed as JSON. A parse error is printed and leaves
                // umTokenRet null, which falls to the else branch and reports failure code 1.
                Gson gson = new Gson();
                UMTokenRet umTokenRet = null;
                try {
                    umTokenRet = gson.fromJson(result, UMTokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (umTokenRet != null) {
                    LogUtil.e("", "友盟+ umTokenRet.getCode()" + umTokenRet.getCode());
                    // Codes other than the four handled below count as failures with code 3. For
                    // example, an unknown code X gives the message "tokenRetCode:X".
                    switch (umTokenRet.getCode()) {
                        // This is the only branch that passes a token on. The listener gets it
                        // with the channel tag "oneclick", and then the loading view and the login
                        // page are dismissed.
                        case "600000":
                            DialogUtil.closeProgressDialog();
                            if (RmApiInside.loginUMListener != null) {
                                RmApiInside.loginUMListener.onUMLoginSuccess(umTokenRet.getToken(), "oneclick");
                            }
                            RmApiInside.umVerifyHelper.hideLoginLoading();
                            RmApiInside.umVerifyHelper.quitLoginPage();
                            break;
                        // Closes only the progress dialog. No listener is told, and the login page
                        // is left as it is.
                        case "600001":
                            DialogUtil.closeProgressDialog();
                            break;
                        case "600013":
                            DialogUtil.closeProgressDialog();
                            Toast.makeText(context, "一键登系统维护" + result, Toast.LENGTH_SHORT).show();
                            break;
                        // This code is the environment-check answer, so the branch only records
                        // that one-click login is available for UMSupportLogin.
                        case "600024":
                            DialogUtil.closeProgressDialog();
                            umCheck = true;
                            break;
                        default:
                            DialogUtil.closeProgressDialog();
                            if (RmApiInside.loginUMListener != null) {
                                RmApiInside.loginUMListener.onUMLoginFailure(3, "tokenRetCode:" + umTokenRet.getCode());
                            }
                            break;
                    }
                } else {
                    if (RmApiInside.loginUMListener != null) {
                        RmApiInside.loginUMListener.onUMLoginFailure(1, "一键登录失败");
                    }
                    RmApiInside.umVerifyHelper.hideLoginLoading();
                    RmApiInside.umVerifyHelper.quitLoginPage();
                }
            }

            @Override
            public void onTokenFailed(String result) {
                LogUtil.e("", "友盟Failed:" + result);
                DialogUtil.closeProgressDialog();
                if (RmApiInside.loginUMListener != null) {
                    Toast.makeText(context, "一键登录失败",
                            Toast.LENGTH_SHORT).show();
                    RmApiInside.loginUMListener.onUMLoginFailure(2, "一键登录失败");
                }
                RmApiInside.umVerifyHelper.hideLoginLoading();
                RmApiInside.umVerifyHelper.quitLoginPage();
            }
        };
        // The listener is passed both here and through setAuthListener. It is in place before
        // checkEnvAvailable, so the check's result reaches the switch above.
        RmApiInside.umVerifyHelper = UMVerifyHelper.getInstance(context, umListener);
        RmApiInside.umVerifyHelper.setAuthSDKInfo(umSdkInfo);
        RmApiInside.umVerifyHelper.setAuthListener(umListener);
        RmApiInside.umVerifyHelper.checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN);
        //添加扩展配置
        UMAuthUIConfig config = new UMAuthUIConfig.Builder().setWebSupportedJavascript(true).create();
        RmApiInside.umVerifyHelper.setAuthUIConfig(config);
    }

    /**
     * Stays false until a 600024 code reaches onTokenSuccess. Nothing in this class sets it back
     * to false.
     */
    public static boolean UMSupportLogin() {
        return umCheck;
    }

    /**
     * Initialises the TapTap login helper and registers one callback. The callback forwards
     * success, cancel and error to loginTapListener when that field is set.
     */
    public static void initTapTap(Context context, String clientId) {
        TapLoginHelper.init(context, clientId);
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken currentToken) {
                LogUtil.e("", "TapTap 登录成功");
                // The success data comes from the helper's current profile, not from the token
                // argument. Its union id and name are passed on with the tag "taplogin".
                Profile profile = TapLoginHelper.getCurrentProfile();
                if (RmApiInside.loginTapListener != null) {
                    RmApiInside.loginTapListener.onTapTapLoginSuccess(profile.getUnionid(), profile.getName(), "taplogin");
                }
            }

            @Override
            public void onLoginCancel() {
                LogUtil.e("", "TapTap 登录取消");
                if (RmApiInside.loginTapListener != null) {
                    RmApiInside.loginTapListener.onTapTapLoginCancel();
                }
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                // The log line uses getError, while the listener receives getCode and getMessage.
                LogUtil.e("", "TapTap 登录失败：" + error.getError() + error.getMessage());
                if (RmApiInside.loginTapListener != null) {
                    RmApiInside.loginTapListener.onTapTapLoginFailure(error.getCode(), error.getMessage());
                }
            }
        });
    }
}
