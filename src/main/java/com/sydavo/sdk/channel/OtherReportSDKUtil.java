/*
 * Initialises several ad-attribution and analytics SDKs and forwards account, role, payment and
 * activity events to them. Every report method checks per-SDK flags on
 * RmApiInside.getOkInstance(): sendJRTTFlag for AppLog/GameReportHelper, sendRYFlag for Tracking
 * and sendGDTFlag for GDTAction/ActionUtils. Each method calls only the SDKs whose flag is set, so
 * the flags and the matching init methods must be in place before reporting. Payment reports take
 * the product name, id, order id and amount from that shared instance, not from their arguments.
 */
package com.sydavo.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.DeviceInfoUtil;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherReportSDKUtil {

    //加载oaid的本地库
    public static void initOaidSDK(Context context) {
        // A missing native library is only printed, so startup continues without it.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    //初始化-今日头条
    public static void initRangers(Context context, String rangersAppId, String channel) {
        // The context must be an Activity, because it is cast below for AppLog.init and JRTTStart.
        LogUtil.e("", "今日头条上报数据-初始化:" + rangersAppId);
        //配置
        InitConfig config = new InitConfig(rangersAppId, channel);
        config.setUriConfig(0);

        //false 应用不会采集设备信息中的 imei 字段
        config.setImeiEnable(false);
        //true 应用会自动采集由 SDK 触发的新页面事件
        config.setAutoTrackEnabled(true);
        //true 是打印日志，false 为关闭日志打印
        config.setLogEnable(false);
        //false 无 mac 地址采集；true 有 mac 地址采集
        config.setMacEnable(false);
        config.setEnablePlay(true);
        //设置是否开启日志数据压缩和加密
        AppLog.setEncryptAndCompress(true);
        //初始化
        BDConvert.getInstance().init(context, AppLog.getInstance());
        // A context that is not an Activity throws ClassCastException here.
        AppLog.init(context, config, (Activity) context);
        // Sends the first resume event right after init, but only if sendJRTTFlag is already set
        // at this point.
        JRTTStart((Activity) context);
    }

    public static void initTracking(Context context, String appKey, String channelId) {
        LogUtil.e("", "热云上报数据-初始化");
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = appKey;
        initParameters.channelId = channelId;
        // 优先使用已获取的oaid，否则从设备读取
        if (!StringUtil.isEmpty(RmApiInside.oaid)) {
            LogUtil.e("", "热云上报oaid:" + RmApiInside.oaid);
            initParameters.oaid = RmApiInside.oaid;
        } else {
            LogUtil.e("", "热云上报oaid:" + DeviceInfoUtil.getOaid(context));
            initParameters.oaid = DeviceInfoUtil.getOaid(context);
        }
        // Tracking is started on the application context, not on the context passed in.
        Tracking.initWithKeyAndChannelId((Application) context.getApplicationContext(), initParameters);
    }

    //初始化-广点通
    public static void initGDT(Context context, String accountId, String appSecretKey, String salt) {
        LogUtil.e("", "广点通上报数据-初始化");
        // Must come before the GDTAction reports below, which are sent only when sendGDTFlag is
        // set.
        GDTAction.init(context, accountId, appSecretKey, salt);
    }

    //注册
    public static void reportRegist(String userId) {
        // Only Tracking receives the user id. AppLog records a register with the method "SDK", and
        // GDTAction logs a plain REGISTER action.
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-账号注册");
            GameReportHelper.onEventRegister("SDK", true);
        }

        if (RmApiInside.getOkInstance().sendRYFlag) {
            LogUtil.e("", "热云上报数据-账号注册");
            Tracking.setRegisterWithAccountID(userId);
        }

        if (RmApiInside.getOkInstance().sendGDTFlag) {
            LogUtil.e("", "广点通上报数据-账号注册");
            GDTAction.logAction("REGISTER");
        }
    }

    //登录
    public static void reportLogin(String userId, String channel) {
        // userId goes only to Tracking. AppLog and ActionUtils each record a successful login with
        // a fixed method label.
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-账号登录");
            GameReportHelper.onEventLogin("账号登录", true);
        }

        if (RmApiInside.getOkInstance().sendRYFlag) {
            LogUtil.e("", "热云上报数据-账号登录");
            Tracking.setLoginSuccessBusiness(userId);
        }

        if (RmApiInside.getOkInstance().sendGDTFlag) {
            LogUtil.e("", "广点通上报数据-账号登录");
            ActionUtils.onLogin("SDK", true);
        }
    }

    /**
     * Only Tracking records orders, and the price is passed unchanged with currency CNY.
     */
    public static void reportOrder(String orderId, float price) {
        if (RmApiInside.getOkInstance().sendRYFlag) {
            LogUtil.e("", "热云上报数据-下单");
            Tracking.setOrder(orderId, "CNY", price);
        }
    }

    /**
     * The amount comes from requestAmount on the shared instance. Tracking receives it divided by
     * 100 as a float, so 650 becomes 6.5. GameReportHelper gets requestAmount / 100, and GDTAction
     * gets the undivided value.
     */
    public static void reportPaySuccess(String payType) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-" + payType + "支付结果:成功");
            // Quantity is fixed at 1 and the content type at "gift". The boolean before the amount
            // marks the purchase as successful.
            GameReportHelper.onEventPurchase("gift", RmApiInside.getOkInstance().productName, RmApiInside.getOkInstance().productId, 1,
                    payType, "¥", true, RmApiInside.getOkInstance().requestAmount / 100);
        }

        if (RmApiInside.getOkInstance().sendRYFlag) {
            LogUtil.e("", "热云上报数据-" + payType + "支付结果:成功");
            Tracking.setPayment(RmApiInside.getOkInstance().payOrderId, payType, "CNY", RmApiInside.getOkInstance().requestAmount / (float) 100);
        }

        if (RmApiInside.getOkInstance().sendGDTFlag) {
            // A JSONException while building the payload is printed and the GDTAction purchase is
            // skipped. The GameReportHelper and Tracking reports above have already been sent by
            // then.
            try {
                LogUtil.e("", "广点通上报数据-" + payType + "支付结果:成功");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", RmApiInside.getOkInstance().requestAmount);
                jsonObject.put("name", RmApiInside.getOkInstance().productName);
                jsonObject.put("payType", payType);
                GDTAction.logAction("PURCHASE", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only GameReportHelper hears about failed payments, through the same purchase event with the
     * success flag set to false.
     */
    public static void reportPayFailed(String payType) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-" + payType + "支付结果:失败");
            GameReportHelper.onEventPurchase("gift", RmApiInside.getOkInstance().productName, RmApiInside.getOkInstance().productId, 1,
                    payType, "¥", false, RmApiInside.getOkInstance().requestAmount / 100);
        }
    }

    /**
     * Role creation is reported only to GameReportHelper, keyed by the role id.
     */
    public static void reportCreateRole(String roleId) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-创建角色");
            GameReportHelper.onEventCreateGameRole(roleId);
        }
    }

    /**
     * The level is passed through unchanged to GameReportHelper.
     */
    public static void reportGradeRole(int roleLevel) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-角色升级");
            GameReportHelper.onEventUpdateLevel(roleLevel);
        }
    }

    /**
     * Forwards an activity resume to AppLog. initRangers calls this once itself right after init.
     */
    public static void JRTTStart(Activity activity) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            LogUtil.e("", "今日头条上报数据-激活(启动)");
            AppLog.onResume(activity);
        }
    }

    /**
     * Counterpart of JRTTStart: it forwards the pause to AppLog under the same flag.
     */
    public static void JRTTStop(Activity activity) {
        if (RmApiInside.getOkInstance().sendJRTTFlag) {
            AppLog.onPause(activity);
            LogUtil.e("", "今日头条上报数据-激活(关闭)");
        }
    }

    /**
     * Logs the START_APP action. Unlike the AppLog pair, this method has no stop counterpart.
     */
    public static void GDTStart(Activity activity) {
        if (RmApiInside.getOkInstance().sendGDTFlag) {
            GDTAction.logAction("START_APP");
            LogUtil.e("", "广点通上报数据-激活(启动)");
        }
    }
}
