/*
 * Sends the SDK's server calls. Each public static method gathers the game, app, channel, package
 * and device ids from the shared RmApiInside instance, adds its own arguments, and sends a JSON
 * body to a Constants base URL joined with an Interface path. Every body except initialization's
 * ends with a "sign" field computed from the fields already put. Replies go to a parser and an
 * HTTP callback, which wraps the caller's listener where one is given. Most methods also store
 * their request in the shared mRequest field, so that field holds the latest of those requests.
 */
package com.sydavo.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydavo.sdk.http.HttpRequest;
import com.sydavo.sdk.http.callback.ActivateHttpCb;
import com.sydavo.sdk.http.callback.ChangePwdHttpCb;
import com.sydavo.sdk.http.callback.InitializeHttpCb;
import com.sydavo.sdk.http.callback.ProductShowHttpCb;
import com.sydavo.sdk.http.callback.RegistInfoHttpCb;
import com.sydavo.sdk.http.callback.ReqICodeHttpCb;
import com.sydavo.sdk.http.callback.SubCardHttpCb;
import com.sydavo.sdk.http.callback.UserInfoHttpCb;
import com.sydavo.sdk.http.callback.pay.PayPreHttpCb;
import com.sydavo.sdk.http.parser.ActivateResultParser;
import com.sydavo.sdk.http.parser.ChangePwdParser;
import com.sydavo.sdk.http.parser.IdentifyCodeParser;
import com.sydavo.sdk.http.parser.InitializeResultParser;
import com.sydavo.sdk.http.parser.ProductShowParser;
import com.sydavo.sdk.http.parser.RegistInfoParser;
import com.sydavo.sdk.http.parser.SubCardParser;
import com.sydavo.sdk.http.parser.UserInfoParser;
import com.sydavo.sdk.http.parser.pay.PayPreMsgPaser;
import com.sydavo.sdk.listener.ActivateListener;
import com.sydavo.sdk.listener.ChangePwdListener;
import com.sydavo.sdk.listener.InitializeListener;
import com.sydavo.sdk.listener.LoginListener;
import com.sydavo.sdk.listener.PayPreListener;
import com.sydavo.sdk.listener.RegistListener;
import com.sydavo.sdk.listener.RequestCodeListener;
import com.sydavo.sdk.listener.SubCardListener;
import com.sydavo.sdk.model.ReportData;
import com.sydavo.sdk.utils.AESUtil;
import com.sydavo.sdk.utils.DeviceInfo;
import com.sydavo.sdk.utils.DeviceInfoUtil;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.PackageInfoUtil;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpApi {

    /**
     * Paths joined to a base URL: getVerifyCode goes on CODE_SERVER_URL, all the others here go on
     * SERVER_URL.
     */
    private interface Interface {
        //初始化
        String initInfo = "/sdk/initialization";
        //激活
        String toActivate = "/sdk/activation";
        //获取手机验证码
        String getVerifyCode = "/api/send";
        //注册
        String toRegistGuest = "/sdk/reg";
        //账号密码登录
        String toLogin = "/sdk/login_main/pwdlogin";
        //手机验证码登录登录
        String toConfirmLogin = "/sdk/login_main/mblogin";
        //微信登录
        String toThirdPartyLogin = "/sdk/login_main/wxlogin";
        //Tap登录
        String toTapLogin = "/sdk/login_main/taplogin";
        //一键登录
        String toYQLogin = "/sdk/login_main/umlogin";
        //修改密码
        String toChangePwd = "/sdk/change_password";
        //上报实名信息
        String toSubCard = "/sdk/verify_id_card";
        //支付
        String toGoPay = "/sdk/order";
        //角色信息上报
        String reportRole = "/sdk/click_game";

        //商品展示
        String productShow = "/sdk/show_game";

    }

    //初始化
    public static void initApi(Context context, InitializeListener listener) {
        // The oaid and the ids come from the shared instance, so they must be set there before
        // this call, or the body carries whatever those fields hold.
        DeviceInfo data = DeviceInfoUtil.getDeviceInfo(context);
        data.setOaid(RmApiInside.getOkInstance().oaid);

        data.setGameId(RmApiInside.getOkInstance().gameId);
        data.setAppId(RmApiInside.getOkInstance().appId);
        data.setChannelId(RmApiInside.getOkInstance().channelId);
        data.setPackageId(RmApiInside.getOkInstance().packageId);
        data.setAppVersion(PackageInfoUtil.getVersionName(context));

        // Unlike the other requests, this body is the DeviceInfo's own JSON, and this method adds
        // no sign field to it.
        String url = Constants.SERVER_URL + Interface.initInfo;
        HttpRequest request = new HttpRequest(context
                , new InitializeResultParser()
                , new InitializeHttpCb(listener, context)
                , false);

        // Replaces any earlier request stored on the shared instance; ten of the methods here
        // write this same field, so it only keeps the most recent of them.
        RmApiInside.getOkInstance().mRequest = request;

        // Each call creates a new cached thread pool for this one request; the two strings are
        // passed as the URL first and the JSON body second.
        request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, data.toJSON()});
    }

    //应用激活
    public static void activateApi(Context context, ActivateListener listener) {
        JSONObject json = new JSONObject();

        try {
            // The device id is read from the shared instance rather than from DeviceInfoUtil, so
            // it reflects whatever was stored there before activation.
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("package_name", PackageInfoUtil.getPackageName(context));
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("app_version", PackageInfoUtil.getVersionName(context));
            // Put last so the object passed to md5Encrypt holds every other field; a field put
            // after this line would be sent but not included in the value the sign is computed
            // from.
            json.put("sign", AESUtil.md5Encrypt(json));
        } catch (Exception e) {
            // The failure is only logged: execution goes on, and the request below is still sent
            // with whatever fields were put before the exception.
            e.printStackTrace();
            LogUtil.e("hoban", "Exception:" + e);
        }

        String url = Constants.SERVER_URL + Interface.toActivate;

        HttpRequest request = new HttpRequest(context
                , new ActivateResultParser()
                , new ActivateHttpCb(context, listener)
                , false);
        RmApiInside.getOkInstance().mRequest = request;
        request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
    }

    //获取手机验证码
    public static void getCode(String phone, String codeType, RequestCodeListener listener, Context context) {
        // Without finished initialization it shows a toast and returns, so no request is sent and
        // the listener is never called; the register, login and password methods use the same
        // guard.
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }

        // Of all the requests here, only this one goes to CODE_SERVER_URL.
        String url = Constants.CODE_SERVER_URL + Interface.getVerifyCode;

        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("code", codeType);
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new IdentifyCodeParser()
                    , new ReqICodeHttpCb(listener)
                    , true);
            // The request is stored before it starts, the same order the other methods use.
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            // Any exception while building the body or starting the request ends in this toast;
            // the listener gets no call.
            RmApiInside.getOkInstance().makeToast("获取失败，请稍后再试");
        }
    }

    //用户注册
    public static void registApi(Context context, String account, String pwd, String phone, String code, RegistListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }

        // Registration sends account, password, phone and verification code together in one
        // request, so all four must already be known when it is called.
        String url = Constants.SERVER_URL + Interface.toRegistGuest;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            // The account is sent as user_name here, while password login sends it as account_id.
            json.put("user_name", account);
            json.put("password", pwd);
            json.put("mobile", phone);
            json.put("verify_code", code);
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new RegistInfoParser()
                    , new RegistInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            // As in getCode, a failure only shows a toast and the listener hears nothing.
            RmApiInside.getOkInstance().makeToast("注册失败，请稍后再试");
        }
    }

    //登录（1.账号密码登录2.手机验证码登录）
    public static void loginPwdApi(Context context, String account, String pwd, LoginListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        // All five login methods send the same ids and version and use UserInfoParser with
        // UserInfoHttpCb, so every login reply reaches the LoginListener the same way; they differ
        // only in their credential fields and the path.
        String url = Constants.SERVER_URL + Interface.toLogin;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            // Password login identifies the user by account_id and password.
            json.put("account_id", account);
            json.put("password", pwd);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new UserInfoParser()
                    , new UserInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("登录失败，请稍后再试");
        }
    }

    public static void loginPhoneApi(Context context, String phone, String code, LoginListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        // Phone login uses the verification-code path instead of the password path.
        String url = Constants.SERVER_URL + Interface.toConfirmLogin;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            // The phone and code take the place of account_id and password; the phone is sent as
            // mobile.
            json.put("mobile", phone);
            json.put("verify_code", code);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new UserInfoParser()
                    , new UserInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("登录失败，请稍后再试");
        }
    }

    public static void loginWxApi(Context context, String openId, LoginListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = Constants.SERVER_URL + Interface.toThirdPartyLogin;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            // Only the openid identifies the user here; no password or code is sent.
            json.put("openid", openId);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new UserInfoParser()
                    , new UserInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("微信登录失败，请稍后再试");
        }
    }

    public static void loginTapApi(Context context, String tapUserId, LoginListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        // TapTap login identifies the user only by the tap user id it is given.
        String url = Constants.SERVER_URL + Interface.toTapLogin;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            // The Tap user id is sent unchanged under tap_user_id.
            json.put("tap_user_id", tapUserId);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new UserInfoParser()
                    , new UserInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("TapTap登录失败，请稍后再试");
        }
    }

    public static void loginUMApi(Context context, String accessToken, LoginListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        String url = Constants.SERVER_URL + Interface.toYQLogin;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            // The access token is sent unchanged under um_token.
            json.put("um_token", accessToken);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new UserInfoParser()
                    , new UserInfoHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("一键登录登录失败，请稍后再试");
        }
    }

    public static void forgetPwdApi(Context context, String phone, String code, String pwd, ChangePwdListener listener) {
        if (!RmApiInside.isInitalized) {
            RmApiInside.getOkInstance().makeToast("初始化失败，请退出程序后再试");
            return;
        }
        // Password reset posts to the change-password path, with a ChangePwdListener instead of a
        // LoginListener.
        String url = Constants.SERVER_URL + Interface.toChangePwd;

        try {
            JSONObject json = new JSONObject();
            // This body carries no game, app, channel or package ids: only the device id, phone,
            // code, new password and version go into it, and into its sign.
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            json.put("mobile", phone);
            json.put("verify_code", code);
            json.put("new_password", pwd);
            json.put("ver", Constants.GAME_SDK_VERSION);

            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new ChangePwdParser()
                    , new ChangePwdHttpCb(listener)
                    , false);
            RmApiInside.getOkInstance().mRequest = request;
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            RmApiInside.getOkInstance().makeToast("一键登录登录失败，请稍后再试");
        }
    }

    /**
     * Real-name submission has no initialization check and does not store its request in mRequest.
     */
    public static void subCardApi(Activity context, String name, String cardId, String loginAccount, String userId, SubCardListener listener) {
        String url = Constants.SERVER_URL + Interface.toSubCard;

        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            // Both the login account and the user id are sent with the name and card number; the
            // caller supplies them, not the shared instance.
            json.put("login_account", loginAccount);
            json.put("user_id", userId);
            json.put("real_name", name);
            json.put("card_id", cardId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new SubCardParser()
                    , new SubCardHttpCb(listener, context)
                    , true);
            // Started with execute() and no executor argument, unlike the requests run on a new
            // cached thread pool.
            request.execute(new String[]{url, json.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            RmApiInside.getOkInstance().makeToast("认证失败，请稍后再试");
        }
    }


    public static void goToPayApi(Activity context, Intent intent) {
        LogUtil.debug("进入支付界面-----下单");
        // Placing the order also has no initialization check and does not set mRequest.
        String url = Constants.SERVER_URL + Interface.toGoPay;
        try {
            JSONObject json = new JSONObject();
            // The account is read before anything is put; if it is null, the exception lands in
            // the catch below, which only logs, so no order is sent and no listener is told.
            String userId = RmApiInside.getOkInstance().account.getUserId();
            String userName = RmApiInside.getOkInstance().account.getUserName();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            // The order details come from fields set on the shared instance beforehand, not from
            // the Intent or any argument.
            json.put("cp_order_id", RmApiInside.getOkInstance().cpOrderId);
            json.put("user_id", userId);
            json.put("user_name", userName);
            json.put("server_id", RmApiInside.getOkInstance().serverId);
            json.put("server_name", RmApiInside.getOkInstance().serverName);
            json.put("role_id", RmApiInside.getOkInstance().roleId);
            json.put("role_name", RmApiInside.getOkInstance().roleName);
            json.put("product_id", RmApiInside.getOkInstance().productId);
            // The amount sent is the instance's requestAmount field.
            json.put("order_amount", RmApiInside.getOkInstance().requestAmount);
            json.put("pf_id", "1");
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new PayPreMsgPaser()
                    , new PayPreHttpCb(new PayPreListener(context, intent))
                    , true);

            request.execute(new String[]{url, json.toString()});
        } catch (Exception e) {
            // Failures are only logged here, with no toast and no callback.
            e.printStackTrace();
            LogUtil.debug(e.getMessage());
            LogUtil.debug(e.toString());
            LogUtil.debug("下单出现问题");
        }
    }

    //角色信息上报
    public static void reportRoleApi(Activity context, ReportData.RoleType type, String serverId, String serverName, String roleId, String roleName, int roleLevel, String vipLevel) {
        String url = Constants.SERVER_URL + Interface.reportRole;
        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("device_id", RmApiInside.getOkInstance().sdk_deviceId);
            // The version goes out twice, here as sdk_ver and below as ver, and both are part of
            // the sign.
            json.put("sdk_ver", Constants.GAME_SDK_VERSION);
            json.put("user_name", RmApiInside.getOkInstance().account.getUserName());
            json.put("user_id", RmApiInside.getOkInstance().account.getUserId());
            json.put("server_id", serverId);
            json.put("server_name", serverName);
            json.put("player_id", roleId);
            json.put("player_name", roleName);
            // roleLevel is an int and goes out as a JSON number; vipLevel is a string sent under
            // level.
            json.put("player_grade", roleLevel);
            json.put("level", vipLevel);

            // Maps each of four role events to the server's type string; for example,
            // TYPE_UPGRADE_ROLE becomes "upgradation". A null type throws here inside the try, so
            // nothing is sent, and any other constant leaves type out of the body.
            switch (type){
                case TYPE_CREATE_ROLE:
                    json.put("type", "create");
                    break;
                case TYPE_LOGIN_ROLE:
                    json.put("type", "login");
                    break;
                case TYPE_UPGRADE_ROLE:
                    json.put("type", "upgradation");
                    break;
                case TYPE_PASS_LEVEL:
                    json.put("type", "level");
                    break;
            }
            // Put after type so the sign covers the type field as well.
            json.put("ver", Constants.GAME_SDK_VERSION);
            json.put("sign", AESUtil.md5Encrypt(json));

            // No parser and no callback are given, so this method does nothing with the reply.
            HttpRequest request = new HttpRequest(context
                    , null
                    , null
                    , false);

            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            // Errors in building the report are printed only; the caller is not told.
            e.printStackTrace();
        }
    }

    //商品展示
    public static void productShowApi(Context context, String serverId, String playerId, String productId) {
        String url = Constants.SERVER_URL + Interface.productShow;
        // Read outside the try, so a null account throws to the caller instead of being caught
        // below.
        String userId = RmApiInside.getOkInstance().account.getUserId();
        try {
            JSONObject json = new JSONObject();
            json.put("game_id", RmApiInside.getOkInstance().gameId);
            json.put("apply_id", RmApiInside.getOkInstance().appId);
            json.put("channel_id", RmApiInside.getOkInstance().channelId);
            json.put("package_id", RmApiInside.getOkInstance().packageId);
            json.put("server_id", serverId);
            json.put("player_id", playerId);
            json.put("user_id", userId);
            json.put("product_id", productId);
            // This body has no ver field, so the sign is computed over the ids, server, player,
            // user and product only.
            json.put("sign", AESUtil.md5Encrypt(json));

            HttpRequest request = new HttpRequest(context
                    , new ProductShowParser()
                    , new ProductShowHttpCb(context, productId)
                    , false);

            // Like the role report, this request is not stored in mRequest.
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{url, json.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
