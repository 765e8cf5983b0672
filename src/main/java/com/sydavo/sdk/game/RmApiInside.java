/*
 * Holds the SDK's process-wide state in one lazily created singleton and drives startup, login,
 * payment, reporting and exit for the host game. Startup runs in order: onSplash creates the
 * instance and may show a first-run guide, initSDK resolves the ids, initialize gets a device id,
 * and activate fetches server flags that pick which login and tracking SDKs start before the
 * game's init listener hears back. login is refused until activation succeeds; it opens
 * LoginActivity, and results return through the notify methods to the game's listeners. Saved
 * accounts are mirrored from AccountDao into accountList, which is reloaded after each change.
 */
package com.sydavo.sdk.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.channel.OtherLoginSDKUtil;
import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.db.AccountDao;
import com.sydavo.sdk.http.HttpRequest;
import com.sydavo.sdk.http.callback.WxAccountTokenHttpCb;
import com.sydavo.sdk.http.callback.WxUserInfoHttpCb;
import com.sydavo.sdk.http.parser.WxAccountTokenResultParser;
import com.sydavo.sdk.http.parser.WxUserInfoResultParser;
import com.sydavo.sdk.listener.ActivateListener;
import com.sydavo.sdk.listener.GameSDKExitListener;
import com.sydavo.sdk.listener.GameSDKInitListener;
import com.sydavo.sdk.listener.GameSDKLoginListener;
import com.sydavo.sdk.listener.GameSDKPayResultListener;
import com.sydavo.sdk.listener.GameSDKSplashListener;
import com.sydavo.sdk.listener.InitializeListener;
import com.sydavo.sdk.listener.LoginTapListener;
import com.sydavo.sdk.listener.LoginUMListener;
import com.sydavo.sdk.listener.LoginWXListener;
import com.sydavo.sdk.model.ReportData;
import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.model.account.UserInfo;
import com.sydavo.sdk.model.account.UserModelInfo;
import com.sydavo.sdk.model.init.ActivateResult;
import com.sydavo.sdk.model.init.InitializeResult;
import com.sydavo.sdk.model.pay.PayType;
import com.sydavo.sdk.utils.DeviceInfoUtil;
import com.sydavo.sdk.utils.DialogUtil;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.OnlineTimeCountTask;
import com.sydavo.sdk.utils.PackageInfoUtil;
import com.sydavo.sdk.utils.ReadCommentUtil;
import com.sydavo.sdk.utils.StringUtil;
import com.sydavo.sdk.view.AgreementDidalog;
import com.sydavo.sdk.view.CommomSingleDialog;
import com.sydavo.sdk.view.GuideDialog;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most methods read and write through the static instance rather than this, so any reference
 * obtained from getInstance touches the same state; static fields such as mContext and the
 * third-party listeners are shared across the process.
 */
public class RmApiInside {
    /**
     * Created on the first getInstance call and never replaced afterwards; it stays null until
     * then, which getOkInstance returns and exitGame checks for.
     */
    private static RmApiInside instance = null;
    public HttpRequest mRequest = null;
    /**
     * Set only by the constructor, so it is the context passed to the very first getInstance call;
     * later calls with another context leave it unchanged. The dialogs in this class cast it to
     * Activity, so it needs to be one.
     */
    public static Context mContext;
    /**
     * When non-null, the WeChat token and user-info requests use this context instead of mContext.
     */
    public static Context loginContext;
    /**
     * Returns the single shared object; ctx matters only on the first call, when it becomes
     * mContext. The lock makes concurrent first calls build just one instance.
     */
    public static RmApiInside getInstance(Context ctx) {
        try {
            lock.lock();
            if(instance == null) {
                instance = new RmApiInside(ctx);
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Guards creation in getInstance and the read in getOkInstance.
     */
    private static final Lock lock = new ReentrantLock();
    private RmApiInside(Context ctx) {
        mContext = ctx;
    }
    /**
     * Returns the instance without creating it, so it yields null before any getInstance call.
     */
    public static RmApiInside getOkInstance() {
        try {
            lock.lock();
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public GameSDKInitListener gameSDKInitListener;
    private GameSDKLoginListener gameSDKLoginListener;
    private GameSDKPayResultListener gameSDKPayResultListener;
    public GameSDKExitListener gameSDKExitListener;
    /**
     * Set once a device id is known, either from storage or from the init request; onResume and
     * onPause do nothing while it is false.
     */
    public static boolean isInitalized = false;
    /**
     * Set only in activateSuccess; login shows a toast and returns while it is false.
     */
    public static boolean isActivate = false;
    public boolean canLogin = true; //是否可以直接登陆
    /**
     * Set to true wherever userInfo is cleared: in login, logout, notifyLoginFailure and
     * notifyLogoutSuccess.
     */
    public boolean isUserChange = false; //是否切换了用户
    /**
     * Written through setLoginedSign; onResume starts or resumes the online-time task only when
     * this and isRealNameReport are both true, while onPause pauses the task on this flag alone.
     */
    private static boolean loginedSign = false; //登陆标识(登陆后start计时)
    public static boolean isRealNameReport = false;//是否数据上报
    /**
     * Keeps the two forced-offline dialogs from stacking: set when one is shown and cleared when
     * it is dismissed.
     */
    private static boolean isShowAddictionTipsDialog = false; // 是否显示过弹窗
    public OnlineTimeCountTask onlineTimeCountTask;

    //广告监测所需要的参数设置
    public static String oaid = "";
    public boolean isLoginRealName = false;

    /**
     * Returned by getRMDeviceId; comes from the stored bc_device_id value or from the init
     * response.
     */
    public String sdk_deviceId = "";
    /**
     * These four ids are filled from package config only while empty, then overwritten in initSDK
     * by a channel string with four parts (packageId also by the Hume channel), and channelId and
     * packageId by audit values in activateSuccess.
     */
    public String appId = "";
    public String gameId = "";
    public String channelId = "";
    public String packageId = "";

    public static String inputUserNameStr = "";
    public static String inputUserPwdStr = "";
    //获取用户信息
    public UserInfo userInfo = null;
    public UserModelInfo info = new UserModelInfo();
    //获取登陆状态（4种格式）
    public boolean isRealName = false;
    public boolean isWXLogin = false;
    public boolean isTapLogin = false;
    public boolean isUMLogin = false;
    //转化状态初始化
    public boolean sendJRTTFlag = false;
    public boolean sendRYFlag = false;
    public boolean sendGDTFlag = false;
    public boolean sendKSFlag = false;
    public boolean sendBDFlag = false;
    public boolean sendUCFlag = false;
    public boolean isCommunity = false;
    public String communityUrl = "";
    // 初始化次数
    public int initCount = 0;
    public int activateCount = 0;
    //登录TOKEN
    public String loginToken = "";

    /**
     * Read from package config on every initSDK call; WXID and WXSecret are sent in the
     * access-token request and checked by wxLogin, TapTapID by taptapLogin.
     */
    public String WXID = "";
    public String WXSecret = "";
    public String TapTapID = "";
    public String UMLoginSectet = "";
    public String UMKey = "";
    //热云借助码
    public String TrackingKey = "";
    //今日头条id
    public String JRTTID = "";
    //广点通
    public String GDTID = "";
    public String GDTKey = "";
    //读取支付方式
    public List<PayType> paywaysign = new ArrayList<>();
    //获取支付结果参数
    public String payOrderId = "";
    public String productName = "";
    public int requestAmount = 0;
    public String roleId = "";
    public String roleName = "";
    public String serverId = "";
    public String serverName = "";
    public String cpOrderId = "";
    public String productId = "";
    public String PAY_WXID = "";
    //阿里支付回调
    public Handler aliPayHandler;
    //微信支付回调
    public Handler wechatPayHandler;


    /**
     * Chosen by initLoginAccount as the entry whose index number is 1, or set directly by add;
     * savePayway needs it non-null.
     */
    public NativeAccountInfor account = null;//当前登陆的账号
    /**
     * Replaced by a fresh list from AccountDao.getAll on each reload, so appends made in memory
     * last only until the next initAccountChange.
     */
    public ArrayList<NativeAccountInfor> accountList = new ArrayList<>();//保存所有的账号&密码

    //第三方登录
    public static IWXAPI wxApi;
    public static LoginWXListener loginWXListener;
    public static LoginTapListener loginTapListener;
    /**
     * Not assigned in this class; umLogin uses it only after OtherLoginSDKUtil.UMSupportLogin
     * reports support.
     */
    public static UMVerifyHelper umVerifyHelper = null;
    public static LoginUMListener loginUMListener;

    /**
     * Creates the singleton and sets the debug level before anything else. On the first launch,
     * known by the showGuide flag being unset, it shows a guide dialog and finishes only after the
     * user confirms; later launches call onSplashFinish at once. ctx is cast to Activity for the
     * dialog, so it has to be one.
     */
    public static void onSplash(Context ctx, final GameSDKSplashListener splashListener) {
        if (splashListener == null) throw new IllegalArgumentException("GameSDKSplashListener can not be null!");
        RmApiInside.getInstance(ctx);
        Constants.DEBUG = PackageInfoUtil.getConfigInt(ctx, Constants.SIGN_DEBUG);
        LogUtil.e("","RmSDK 初始化开始");
        final LocalStorage storage = LocalStorage.getInstance(ctx);
        if (!storage.getBoolean("showGuide", false)) {
            new GuideDialog((Activity) ctx, Helper.getResStyle(ctx, "guide_dialog"), new GuideDialog.OnConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // On confirm the OAID SDK is started and the guide is marked as seen, so it
                    // does not show again; the stored oaid is read and, when empty, device ids are
                    // requested so a later initialize can find one.
                    OtherReportSDKUtil.initOaidSDK(ctx);
                    storage.putBoolean("showGuide", true);
                    oaid = LocalStorage.getInstance(ctx).getString("oaid");
                    if (StringUtil.isEmpty(oaid)) {
                        DeviceInfoUtil.getDeviceIds(ctx, true,true,true);
                    }
                    dialog.dismiss();
                    // Waits 800 ms after closing the dialog before reporting the splash as
                    // finished. new Handler() binds to the current thread's Looper, so this has to
                    // run on a Looper thread such as the main one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            splashListener.onSplashFinish();
                        }
                    }, 800);
                }
            }).show();
        } else {
            splashListener.onSplashFinish();
        }
    }

    /**
     * Needs getInstance to have run first, since it writes through the static instance. Ids are
     * resolved in rising priority: package config fills empty fields, a channel string with at
     * least four underscore-separated parts replaces all four, and a non-empty Hume channel
     * replaces packageId alone. Then initialize starts the device-id and activation chain.
     */
    public void initSDK(Context ctx, boolean isScreenFull, GameSDKInitListener initListener) {
        if (initListener == null) throw new IllegalArgumentException("GameSDKInitListener can not be null!");
        instance.gameSDKInitListener = initListener;

        if (StringUtil.isEmpty(instance.appId)) {
            instance.appId = PackageInfoUtil.getAppID(ctx);
        }
        if (StringUtil.isEmpty(instance.gameId)) {
            instance.gameId = PackageInfoUtil.getGameID(ctx);
        }
        if (StringUtil.isEmpty(instance.channelId)) {
            instance.channelId = PackageInfoUtil.getChannelID(ctx);
        }
        if (StringUtil.isEmpty(instance.packageId)) {
            instance.packageId = PackageInfoUtil.getPackageID(ctx);
        }
        instance.WXID = PackageInfoUtil.getWXID(ctx);
        instance.WXSecret = PackageInfoUtil.getWXSecret(ctx);
        instance.TapTapID = PackageInfoUtil.getTapTapID(ctx);
        instance.UMLoginSectet = PackageInfoUtil.getUMLoginSectet(ctx);
        instance.UMKey = PackageInfoUtil.getUMKey(ctx);

        String channelInfo =  ReadCommentUtil.getChannel(ctx);
        LogUtil.e("", "分包参数："+channelInfo);
        if (!StringUtil.isEmpty(channelInfo)) {
            // Example: the string 12_34_5_6 gives gameId 12, appId 34, channelId 5 and packageId
            // 6; a string with only three parts is ignored, and parts past the fourth are dropped.
            String[] channels = channelInfo.split("_");
            if (channels.length >= 4) {
                LogUtil.e("", "分包游戏ID："+channels[0]+",应用ID："+channels[1]+",渠道ID："+channels[2]+",子渠道ID："+channels[3]);
                instance.gameId = channels[0];
                instance.appId = channels[1];
                instance.channelId = channels[2];
                instance.packageId = channels[3];
            }
        }
        //巨量-分包
        String channelBigInfo =  HumeSDK.getChannel(ctx);
        LogUtil.e("hoban", "巨量分包渠道号：" + channelBigInfo);
        if (!StringUtil.isEmpty(channelBigInfo)) {
            // Applied after the channel string, so it wins for packageId even when that string had
            // four parts.
            instance.packageId = channelBigInfo;
        }
        instance.initialize();
    }

    /**
     * Finds a device id, then calls activate. A stored bc_device_id skips the network init
     * entirely. Otherwise it makes sure an OAID is available: the cached value, else one fresh
     * lookup, and if that is still empty a single retry after 500 ms, after which HttpApi.initApi
     * runs whatever the retry returned. Init failures go to the game's onInitFailure and
     * activation is not attempted.
     */
    public void initialize() {
        String storedDeviceId = LocalStorage.getInstance(mContext).getString("bc_device_id");
        if (StringUtil.isEmpty(storedDeviceId)) {
            Log.e("RMSDK_LOG", "instance.oaid:" + instance.oaid);

            if (StringUtil.isEmpty(instance.oaid)) {
                //获取OAID
                instance.oaid = DeviceInfoUtil.getOaid(mContext);
            }
                //第一次获取OAID为空，则使用handler重试
                if (StringUtil.isEmpty(instance.oaid)) {
                    //初始化及激活
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            instance.oaid = DeviceInfoUtil.getOaid(mContext);
                            Log.e("RMSDK_LOG", "try get oaid:" + instance.oaid);
                            HttpApi.initApi(mContext, new InitializeListener() {
                                @Override
                                public void onInitSuccess(InitializeResult result) {
                                    // Success records the device id and marks the SDK initialised
                                    // before activation, so onResume and onPause work even if
                                    // activation later fails.
                                    instance.sdk_deviceId = result.deviceId;
                                    isInitalized = true;
                                    //调用激活方法
                                    activate();
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    instance.gameSDKInitListener.onInitFailure(errorCode, errorMessage);
                                }
                            });
                        }
                    }, 500);
                } else {
                    //初始化及激活
                    HttpApi.initApi(mContext, new InitializeListener() {
                        @Override
                        public void onInitSuccess(InitializeResult result) {
                            instance.sdk_deviceId = result.deviceId;
                            isInitalized = true;
                            //调用激活方法
                            activate();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            instance.gameSDKInitListener.onInitFailure(errorCode, errorMessage);
                        }
                    });
                }
        } else {
            // Uses the stored id as the device id without contacting the server.
            InitializeResult storedResult = new InitializeResult(storedDeviceId);
            instance.sdk_deviceId = storedResult.deviceId;
            isInitalized = true;
            //调用激活方法
            activate();
        }
    }
    /**
     * Activation failures are reported through the init listener's onInitFailure, so the game sees
     * one failure callback for either step; isActivate stays false and login stays blocked.
     */
    public void activate() {
        HttpApi.activateApi(mContext, new ActivateListener() {
            @Override
            public void onActivateSuccess(ActivateResult result) {
                activateSuccess(result);
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                instance.gameSDKInitListener.onInitFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Turns the activation response into flags, each true only when the server sent 1. Audit
     * channel and package ids, when present, replace the current ones before any third-party SDK
     * starts, so they appear in the composite id those SDKs receive. WeChat is set up in every
     * case; TapTap, one-tap login, tracking, Rangers and GDT start only when their flags are on.
     * The KS, BD and UC flags are just stored. onInitSuccess comes last.
     */
    private  void activateSuccess(ActivateResult result) {
        isActivate = true;
        LogUtil.e("", "获取提审配置：" + result.getVerify().toString());
        boolean isVerify = result.getVerify().getIsVerify() == 1;
        if (!StringUtil.isEmpty(result.getVerify().getAuditChannelId())) {
            instance.channelId = result.getVerify().getAuditChannelId();
        }
        if (!StringUtil.isEmpty(result.getVerify().getAuditPackageId())) {
            instance.packageId = result.getVerify().getAuditPackageId();
        }
        //登录相关
        instance.isRealName = result.getIsRealName() == 1;
        instance.isWXLogin = result.getIsWxLogin() == 1;
        instance.isTapLogin = result.getIsTapLogin() == 1;
        instance.isUMLogin = result.getIsUmLogin() == 1;
        instance.isCommunity = result.getCommunity().getIsOpen() == 1;
        instance.communityUrl = result.getCommunity().getUrl();
        instance.sendRYFlag = result.getSdkNotify().getIsRYReport() == 1;
        instance.sendJRTTFlag = result.getSdkNotify().getIsTTReport() == 1;
        instance.sendGDTFlag = result.getSdkNotify().getIsGDTReport() == 1;
        instance.sendKSFlag = result.getSdkNotify().getIsKSReport() == 1;
        instance.sendBDFlag = result.getSdkNotify().getIsBDReport() == 1;
        instance.sendUCFlag = result.getSdkNotify().getIsUCReport() == 1;
        // 微信开放平台初始化
        LogUtil.e("","微信初始化");
        OtherLoginSDKUtil.initWeChat(mContext, instance.WXID);
        // Only one object of this class exists, so this field is the one just set through
        // instance.
        if (isTapLogin) {
            LogUtil.e("","TapTap初始化");
            OtherLoginSDKUtil.initTapTap(mContext, instance.TapTapID);
        }
        if (isUMLogin) {
            LogUtil.e("","友盟+ 一键登录初始化");
            // The last argument joins the four ids with underscores; with gameId 12, appId 34,
            // channelId 5 and packageId 6 it reads 12_34_5_6.
            OtherLoginSDKUtil.initUMLogin(mContext, UMLoginSectet, UMKey, instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.packageId);
        }
        //执行初始化
        if (sendRYFlag) {
            LogUtil.e("","热云初始化");
            instance.TrackingKey = PackageInfoUtil.getTrackingKey(mContext);
            OtherReportSDKUtil.initTracking(mContext, instance.TrackingKey, instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.packageId);
        }
        //初始化sdk,渠道监测（快速链接监测无需初始化）
        if (sendJRTTFlag) {
            instance.JRTTID = PackageInfoUtil.getRangersID(mContext);
            LogUtil.e("","今日头条初始化："+instance.JRTTID);
            OtherReportSDKUtil.initRangers(mContext, instance.JRTTID, instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.packageId);
        }
        if (sendGDTFlag) {
            LogUtil.e("","广点通初始化");
            instance.GDTID = PackageInfoUtil.getGDTID(mContext);
            instance.GDTKey = PackageInfoUtil.getGDTKey(mContext);
            OtherReportSDKUtil.initGDT(mContext, instance.GDTID, instance.GDTKey, instance.gameId + "_" + instance.appId + "_" + instance.channelId + "_" + instance.packageId);
        }
        // Runs after every enabled SDK above has been set up, so those are in place when the
        // game's callback runs.
        instance.gameSDKInitListener.onInitSuccess(isVerify);

    }

    /**
     * The listener is stored before the activation check, so it still receives later notify calls
     * even when this call is refused with a toast. Logging in while a user is present counts as a
     * user change and drops that user first; loginNow then opens the login screen.
     */
    public void login(GameSDKLoginListener loginListener) {
        if (loginListener == null) throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
        instance.gameSDKLoginListener = loginListener;
        if (!isActivate) {
            instance.makeToast("初始化失败，请重启游戏");
            return;
        }
        if (instance.userInfo != null) {
            instance.isUserChange = true;
            instance.userInfo = null;
        }
        instance.loginNow();
    }

    /**
     * Only logs when no login listener was ever registered; otherwise clears the user, tells the
     * game, and persists isLoginSuccess as false.
     */
    public void logout() {
        if (instance.gameSDKLoginListener != null) {
            instance.isUserChange = true;
            instance.userInfo = null;
            instance.gameSDKLoginListener.onLogoutSucess();
            LocalStorage.getInstance(mContext).putBoolean("isLoginSuccess", false);
            LogUtil.e("","退出账号成功");
        } else {
            LogUtil.e("","退出账号失败，GameSDKLoginListener 为null");
        }

    }

    /**
     * The listener is stored before any check. Calls within 2000 ms of the last accepted one are
     * dropped silently, and a missing user gets a toast; in neither case is the listener called.
     * Accepted calls store the order on the singleton, overwriting the last order, and hand a
     * PaymentActivity intent to HttpApi.goToPayApi.
     */
    public void startPay(Activity activity, String cpOrderId, String productId, int requestAmount,
                    String serverId, String serverName, String roleID, String roleName,
                    String bussness, GameSDKPayResultListener payResultListener) {
        LogUtil.debug("开始支付");
        if (payResultListener == null) throw new IllegalArgumentException("GameSDKPayResultListener can not be null!");
        instance.gameSDKPayResultListener = payResultListener;

        // Example: accepted at 10000 ms, a call at 11500 ms is dropped (gap 1500), and one at
        // 12001 ms passes; dropped calls do not move the timestamp.
        if (!instance.isValidHits()) return;
        if (instance.userInfo == null) {
            instance.makeToast("用户未登录");
            return;
        }
        instance.roleId = roleID;
        instance.roleName = roleName;
        instance.serverId = serverId;
        instance.serverName = serverName;
        instance.productId = productId;
        instance.requestAmount = requestAmount;
        instance.cpOrderId = cpOrderId;
        LogUtil.e("","准备打开支付界面");

        Intent payIntent =  new Intent(activity, PaymentActivity.class);
        //跳转到支付界面获取支付软币
        HttpApi.goToPayApi(activity, payIntent);
    }

    public void setLoginedSign(boolean loginedSign) {
        RmApiInside.loginedSign = loginedSign;
    }

    /**
     * Every role event goes to the SDK server; create and upgrade events are also sent through
     * OtherReportSDKUtil, with the role id or the new level respectively. Other types reach only
     * the server.
     */
    public void reportRole(Activity activity, ReportData.RoleType roleType, String serverId, String serverName,
                           String roleID, String roleName, int roleLevel, String userExt) {
        HttpApi.reportRoleApi(activity, roleType, serverId, serverName, roleID, roleName, roleLevel, userExt);
        switch (roleType) {
            case TYPE_CREATE_ROLE:
                //注册成功数据
                OtherReportSDKUtil.reportCreateRole(roleID);
                break;
            case TYPE_UPGRADE_ROLE:
                //升级角色数据
                OtherReportSDKUtil.reportGradeRole(roleLevel);
                break;
            default:
                break;
        }
    }
    public String getRMDeviceId() {
        return instance.sdk_deviceId;
    }

    public void exitGame(Activity activity, GameSDKExitListener exitListener) {
        LogUtil.e("","exitGame....");
        // The listener check comes before the instance check, so a null listener throws even when
        // no instance exists.
        if (exitListener == null) throw new IllegalArgumentException("GameSDKExitListener can not be null!");
        if (instance == null) {
            LogUtil.e("","exitGame instance == null");
            return;
        }
        LogUtil.e("","start exitGame");
        instance.exit(activity, exitListener);
    }

    /**
     * A null activity returns before the listener is stored, so no callback fires. The dialog's
     * first callback maps to onExit and the second to onExitQuit; which button each belongs to is
     * set by DialogUtil.
     */
    private void exit(Activity activity, GameSDKExitListener exitListener) {
        if (activity == null) {
            return;
        }
        instance.gameSDKExitListener = exitListener;
        if (instance == null) {
            return;
        }
        DialogUtil.showExitDialog(activity, new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                instance.gameSDKExitListener.onExit();
            }
        }, new DialogUtil.DialogCallBack() {

            @Override
            public void callBack() {
                instance.gameSDKExitListener.onExitQuit();
            }
        });
    }

    /**
     * Decides, from a stored date, role id and product list, whether to send a product exposure
     * report. It returns without reporting when context, the instance or the current user is
     * missing. The stored role is compared first, then the stored date picks between checking the
     * list and starting a new day.
     */
    public void reportProductShow(Context context, String serverId, String roleId, String productId) {
        if (context == null) {
            return;
        }

        if (instance == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (instance == null) {
            return;
        }

        // 获取本地存储
        LocalStorage storage = LocalStorage.getInstance(context);
        // 获取sp的时间
        String localDate = storage.getString("localDate");
        // 获取当前-role
        String localRoleId = storage.getString("localRoleId");
        LogUtil.e("","localRoleId:" + localRoleId);
        // The first call, with no stored role, just records it; a role change clears
        // reportProductList, so the same-day check below finds an empty list and reports.
        if (!StringUtil.isEmpty(localRoleId)) {//判断获取的localRoleId不为空
            if (!localRoleId.equals(roleId)) {//切换角色时清空已上报道具列表并记录新角色
                storage.clearEditor("reportProductList");
                storage.clearEditor("localRoleId");
                storage.putString("localRoleId", roleId);
            }
        } else {
            storage.putString("localRoleId", roleId);
        }
        // 对时间格式化
        SimpleDateFormat curreatDateformatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date current = new Date(System.currentTimeMillis());
        // 非空情况：当日是否已经上报（日期不同、角色Id不同，都需要上报）
        if (curreatDateformatter.format(current).equals(localDate)) {
            String productList = storage.getString("reportProductList");
            if (!StringUtil.isEmpty(productList)) {
                List productIdList = new ArrayList();
                Gson gson = new Gson();
                // The stored JSON is read as a list of strings, so contains compares productId
                // with String.equals.
                productIdList = gson.fromJson(productList, new TypeToken<List<String>>() {
                }.getType());
                if (productIdList.contains(productId)) {
                    LogUtil.e("", "当日已上报该道具曝光，停止上报");
                } else {// 道具没有上报过(当日该道具不在列表中)
                    LogUtil.e("", "当日未上报该道具曝光，开始上报");
                    HttpApi.productShowApi(context, serverId, roleId, productId);
                }
            } else {
                LogUtil.e("", "未上报道具曝光，开始上报");
                HttpApi.productShowApi(context, serverId, roleId, productId);
            }
        } else {//当前日期与存储日期不同
            // A new day stores today's date and clears the list before reporting, so later calls
            // the same day use the list branch.
            LogUtil.e("", "当前日期与存储日期不同");
            storage.putString("localDate", curreatDateformatter.format(current));
            storage.clearEditor("reportProductList");
            HttpApi.productShowApi(context, serverId, roleId, productId);
        }
    }

    /**
     * Shows the page at Constants.YSZC_URL in an agreement dialog styled by the dialog resource.
     */
    public void showAgreement(Activity activity) {
        AgreementDidalog privateAgreementDialog = new AgreementDidalog(activity, "温馨提示", Constants.YSZC_URL, Helper.getResStyle(activity, "dialog"), false);
        privateAgreementDialog.show();
    }

    /**
     * Skipped until a device id has been obtained. The JRTT and GDT start hooks run on every
     * resume. With a logged-in, reporting user, an existing online-time task has its static
     * counters zeroed and is resumed; otherwise a new task is created with this activity and
     * started.
     */
    public void onResume(Activity activity) {
        LogUtil.e("","GameSDK执行onResume()方法");
        if (instance == null || !isInitalized) {
            LogUtil.e("","GameSDK执行onResume()方法-初始化失败");
            return;
        }
        OtherReportSDKUtil.JRTTStart(activity);
        OtherReportSDKUtil.GDTStart(activity);
        if(loginedSign && isRealNameReport) {
            if(onlineTimeCountTask != null){
                LogUtil.e("","继续在线时长统计");
                OnlineTimeCountTask.reportTime = 0;
                OnlineTimeCountTask.time = 0;
                onlineTimeCountTask.resumeThread();
            }else{
                LogUtil.e("", "打开在线时长统计");
                onlineTimeCountTask = new OnlineTimeCountTask(activity);
                onlineTimeCountTask.start();
            }
        }
    }

    /**
     * Only the JRTT stop hook runs here. The online-time task is paused whenever loginedSign is
     * true, without the isRealNameReport check used in onResume.
     */
    public void onPause(Activity activity) {
        LogUtil.e("","onPause()方法");
        if (instance == null || !isInitalized) {
            LogUtil.e("","GameSDK执行onPause()方法-初始化失败");
            return;
        }
        OtherReportSDKUtil.JRTTStop(activity);
        if(loginedSign) {
            if(onlineTimeCountTask != null) {
                onlineTimeCountTask.pauseThread();
            }
        }
    }

    /**
     * Reloads all saved accounts, then picks the current one. clear empties the old list object
     * before the new one replaces it, so anything still holding the old reference sees it empty.
     */
    public void initAccountChange() {
        AccountDao accountDao = new AccountDao(mContext);
        //清空账号信息
        accountList.clear();
        accountList = accountDao.getAll();
        LogUtil.e("","initAccountChange更新accountList: "+accountList.toString());
        initLoginAccount();
    }

    /**
     * Like initAccountChange, but afterwards promotes the user id stored under userId, which
     * triggers a second reload through onAccountChoose.
     */
    public void initAllAccount() {
        AccountDao accountDao = new AccountDao(mContext);
        //清空账号信息
        accountList.clear();
        accountList = accountDao.getAll();
        LogUtil.e("","initAllAccount更新accountList："+accountList.toString());
        // 获取上次登录的用户ID
        LocalStorage storage = LocalStorage.getInstance(mContext);
        String lastUserId = storage.getString("userId");
        //修改索引
        onAccountChoose(lastUserId);
    }

    /**
     * Counts stored entries whose user id differs from the new one. If all differ, the account is
     * new and is added; otherwise the matching entry is refreshed in the database field by field.
     * Example: with stored ids A and B, saving C gives a count of 2, equal to the size, and is
     * added, while saving B gives 1 and takes the refresh path. getUserId must not be null, since
     * equals is called on it. The list is reloaded at the end in every case.
     */
    public void saveLoginAccount(NativeAccountInfor nativeAccount) {
        //已有保存的账号时
        if (accountList.size()>0){
            int differentIdCount = 0;
            int sameIdFound = 0;
            String userId = "";
            String userName = "";
            //如果账号相同则刷新
            for (NativeAccountInfor newInfor:accountList){
                if (!nativeAccount.getUserId().equals(newInfor.getUserId())){
                    differentIdCount += 1;
                }else if(nativeAccount.getUserId().equals(newInfor.getUserId())){
                    userId = newInfor.getUserId();
                    userName = newInfor.getUserName();
                    sameIdFound = 1;
                }
            }
            //账号不同新增
            if (differentIdCount == accountList.size()){
                add(nativeAccount);
            }else if (sameIdFound != 0){
                //如果是老账号登录过，用户重新手动输入登录，将当前手动登录的账号刷新一次
                LogUtil.debug("如果是老账号登录过，用户重新手动输入登录，将当前手动登录的账号刷新一次");
                AccountDao accountDao = new AccountDao(mContext);
                //用户名未变时更新索引
                if (nativeAccount.getUserName().equals(userName)){
                    accountDao.onAddUpdateIndexnum(nativeAccount.getUserId());
                }
                accountDao.updateUserPwd(nativeAccount.getUserId(),nativeAccount.getUserPwd());
                accountDao.updateUserName(nativeAccount.getUserId(),nativeAccount.getUserName());
                accountDao.updateUserPhone(nativeAccount.getUserId(),nativeAccount.getUserPhone());
                accountDao.updateLoginWay(nativeAccount.getUserId(),nativeAccount.getLoginWay());
                accountDao.updateLoginName(nativeAccount.getUserId(),nativeAccount.getLoginName());
            }
        }else{
            //账号数小于1时候
            add(nativeAccount);
        }
            LogUtil.debug("saveLoginAccount更新accountList："+accountList.toString());
        initAccountChange();
    }

    /**
     * Sets the new entry as current, appends it and persists it; the in-memory list is then
     * replaced by the reload at the end of saveLoginAccount.
     */
    private void add(NativeAccountInfor nativeAccount) {
        this.account = nativeAccount;
        accountList.add(accountList.size(),this.account);
        AccountDao accountDao = new AccountDao(mContext);
        accountDao.inserAndUpdateAll(this.account);
    }

    /**
     * Passes userId to AccountDao.onAddUpdateIndexnum and reloads, so initLoginAccount picks
     * whichever entry then carries index 1.
     */
    public void onAccountChoose(String userId) {
        AccountDao accountDao = new AccountDao(mContext);
        accountDao.onAddUpdateIndexnum(userId);
        LogUtil.e("","onAccountChoose更新账号："+userId);
        initAccountChange();

    }

    /**
     * Calls AccountDao.delete, clears the in-memory list and current account, then reloads from
     * the database.
     */
    public void onLoginPsdChange() {
        AccountDao accountDao = new AccountDao(mContext);
        accountDao.delete();
        accountList.clear();
        account = null;
        initAccountChange();
    }

    /**
     * Scans the whole list, so if several entries have index 1 the last one wins. If the list is
     * non-empty but none has index 1, account keeps its earlier value; only an empty list sets it
     * to null.
     */
    public void initLoginAccount() {
        if (accountList.size()>0){
            for (NativeAccountInfor newInfo :accountList){
                if (newInfo.getIndexNum() == 1){
                    this.account = newInfo;
                    LogUtil.e("","initLoginAccount登陆账号更新成功："+account.toString());
                }
            }
        }else {
            this.account = null;
        }
    }

    /**
     * Needs a current account, since its user id is read directly; the reload afterwards brings
     * the new pay way into accountList.
     */
    public void savePayway(String payway) {
        AccountDao accountDao = new AccountDao(mContext);
        accountDao.updatePayway(account.getUserId(),payway);
        initAccountChange();
    }



    /**
     * First step of WeChat sign-in: exchanges the authorization code for an access token. The
     * request uses loginContext when set, else mContext, and its parser and callback handle the
     * response. Each call runs on a new cached thread pool. Any exception while building or
     * starting the request ends the call with no callback.
     */
    public void wechatAccessToken(String code) {
        try {
            //1.先获取AccessToken

            Map<String, String> loginWxMap = new HashMap();
            loginWxMap.put("appid", instance.WXID);
            loginWxMap.put("secret", instance.WXSecret);
            loginWxMap.put("code", code);
            loginWxMap.put("grant_type", "authorization_code");

            String loginWxParams = setWechatAccessTokenParams(loginWxMap);

            HttpRequest request;
            if (loginContext != null) {
                request = new HttpRequest(loginContext, new WxAccountTokenResultParser(), new WxAccountTokenHttpCb(loginContext), true);
            }else{
                request = new HttpRequest(mContext, new WxAccountTokenResultParser(), new WxAccountTokenHttpCb(mContext), true);
            }
            //获取AccessToken
            String wxAccountTokenUrl = Constants.WX_API_URL + "/sns/oauth2/access_token?" + loginWxParams.toString();
            // 参数中含有secret，不写入日志
            LogUtil.e("","wxAccountTokenUrl:" + Constants.WX_API_URL + "/sns/oauth2/access_token");
            // The full URL and the bare query string are passed as the task's two arguments.
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{wxAccountTokenUrl, loginWxParams.toString()});
        } catch (Exception e) {
        }
    }

    /**
     * Second step: asks for the user profile with the access token and openid; exceptions are
     * printed and no callback follows.
     */
    public void wechatUserInfo(String access_token, String openId) {
        // 2. 获取用户信息
        LogUtil.e("","wechatUserInfo");
        try {
            Map<String, String> loginWxMap = new HashMap();
            // 2.1. 请求所需参数
            loginWxMap.put("access_token", access_token);
            loginWxMap.put("openid", openId);
            String loginWxParams = setWechatUserInfoParams(loginWxMap);

            HttpRequest wxUserRequest;
            if (loginContext != null) {
                wxUserRequest = new HttpRequest(loginContext, new WxUserInfoResultParser(), new WxUserInfoHttpCb(loginContext), true);
            }else{
                wxUserRequest = new HttpRequest(mContext, new WxUserInfoResultParser(), new WxUserInfoHttpCb(mContext), true);
            }

            String wxUserInfoUrl = Constants.WX_API_URL + "/sns/userinfo?" + loginWxParams.toString();
            wxUserRequest.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{wxUserInfoUrl, loginWxParams.toString()});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Throws a NullPointerException if wxApi has not been set yet.
     */
    public boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Joins the four values in a fixed order without URL-encoding; a missing key appends the text
     * null, as StringBuffer does for a null String. Example: appid X, secret Y and code Z give
     * appid=X&secret=Y&code=Z&grant_type=authorization_code. A null map returns null.
     */
    private static String setWechatAccessTokenParams(Map<String, String> params) {
        if (params == null) return null;
        try {
            StringBuffer wxAccountTokenParams = new StringBuffer();
            wxAccountTokenParams.append("appid=").append(params.get("appid"))
                    .append("&secret=").append(params.get("secret"))
                    .append("&code=").append(params.get("code"))
                    .append("&grant_type=").append(params.get("grant_type"));
            return wxAccountTokenParams.toString();
        } catch (Exception mException) {
            return null;
        }
    }

    /**
     * Same scheme with two values: token T and openid O give access_token=T&openid=O.
     */
    private static String setWechatUserInfoParams(Map<String, String> params) {
        if (params == null) return null;
        try {
            StringBuffer wxUserInfoParams = new StringBuffer();
            wxUserInfoParams.append("access_token=").append(params.get("access_token"))
                    .append("&openid=").append(params.get("openid"));
            return wxUserInfoParams.toString();
        } catch (Exception mException) {
            return null;
        }
    }





    /**
     * Shows the forced-offline notice unless one is already up, and pauses the online-time task
     * whether or not a dialog appeared. Dismissing it only clears the guard flag; unlike
     * showAddictionTips it does not log the user out. mContext is cast to Activity here.
     */
    public void showLoginAddictionTips() {
        if (!isShowAddictionTipsDialog) {
            isShowAddictionTipsDialog = true;
            new CommomSingleDialog((Activity) mContext, "温馨提示", "您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。", "确定", Helper.getResStyle(mContext, "dialog"), true,
                    new CommomSingleDialog.OnSubmitListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            isShowAddictionTipsDialog = false;
                            dialog.dismiss();
                        }
                    }).show();
        }
        if (onlineTimeCountTask != null) {
            onlineTimeCountTask.pauseThread();
        }
    }

    /**
     * Shows the play-time rules for minors every time it is called, with no guard flag. When
     * isNeedLogout is true, dismissing it chains into showLoginAddictionTips.
     */
    public void showAddictionLoginTips(boolean isNeedLogout) {
        new CommomSingleDialog((Activity) mContext, "温馨提示", "未成年人用户仅可周五、周六、周日和法定节假日每日20时至21时体验游戏，其他时间段禁用，请合理安排游戏时间，做适当身体活动。", "确定", Helper.getResStyle(mContext, "dialog"), true,
                new CommomSingleDialog.OnSubmitListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        if(isNeedLogout) {
                            showLoginAddictionTips();
                        }
                    }
                }).show();
    }

    /**
     * Same dialog and guard as showLoginAddictionTips, but dismissing it calls
     * notifyLogoutSuccess, which clears the user and tells the game. The online-time task is
     * paused as soon as this runs, before the user taps.
     */
    public void showAddictionTips() {
        if (!isShowAddictionTipsDialog) {
            isShowAddictionTipsDialog = true;
            new CommomSingleDialog((Activity) mContext, "温馨提示", "您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。", "确定", Helper.getResStyle(mContext, "dialog"), true,
                    new CommomSingleDialog.OnSubmitListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            isShowAddictionTipsDialog = false;
                            dialog.dismiss();
                            instance.notifyLogoutSuccess();
                        }
                    }).show();
        }
        if (onlineTimeCountTask != null) {
            onlineTimeCountTask.pauseThread();
        }
    }

    /**
     * Uses the application context, so the toast does not depend on mContext still being a live
     * Activity.
     */
    public void makeToast(String msg) {
        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    //支付
    protected long lastClickPayTime  = 0;  // 点击支付时间戳记录


    //登陆
    public void loginNow() {
        // Opens the login screen without checking activation; login performs that check before
        // calling this.
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(loginIntent);
    }

    /**
     * Unlike logout, this persists isLoginSuccess as false even when no login listener is
     * registered.
     */
    public void sdkLogout(Activity activity) {
        instance.notifyLogoutSuccess();
        //退出成功后修改登录状态
        LocalStorage.getInstance(activity).putBoolean("isLoginSuccess",false);
    }

    /**
     * Arguments are passed on in a different order: the listener gets userId, userName, token and
     * then loginData. userInfo is not set here.
     */
    public void notifyLoginSuccess(String loginData, String userId, String userName, String token) {
        LogUtil.e("","登录成功");
        if (gameSDKLoginListener != null) {
            gameSDKLoginListener.onLoginSucess(userId, userName, token, loginData);
        }
    }

    public void notifyLoginCanceled() {
        LogUtil.e("","登录取消");
        if (gameSDKLoginListener != null) {
            gameSDKLoginListener.onLoginCancelled();
        }
    }

    /**
     * The user is cleared only when a listener exists, matching notifyLogoutSuccess.
     */
    public void notifyLoginFailure(int error_code, String error_message) {
        LogUtil.e("","登录失败，errorCode:" + error_code + ",errorMessage:" + error_message);
        if (gameSDKLoginListener != null) {
            instance.isUserChange = true;
            instance.userInfo = null;
            gameSDKLoginListener.onLoginFailure(error_code, error_message);
        }
    }

    public void notifyLogoutSuccess() {
        LogUtil.e("","登出成功");
        if (gameSDKLoginListener != null) {
            instance.isUserChange = true;
            instance.userInfo = null;
            gameSDKLoginListener.onLogoutSucess();
        }
    }

    /**
     * Apart from the log line, pay results are dropped when startPay has never stored a listener.
     */
    public void notifyPaySuccess(String cpOrderId, String productID) {
        LogUtil.e("","支付成功，cpOrderId:" + cpOrderId + ",productId:" + productID);
        if (gameSDKPayResultListener != null) {
            gameSDKPayResultListener.onPaySucess(cpOrderId, productID);
        }
    }

    public void notifyPayCancel(String cpOrderId, String productID) {
        LogUtil.e("","支付取消，cpOrderId:" + cpOrderId + ",productId:" + productID);
        if (gameSDKPayResultListener != null) {
            gameSDKPayResultListener.onPayCancel(cpOrderId, productID);
        }
    }

    public void notifyPayFail(String cpOrderId, String productID, String error) {
        LogUtil.e("","支付失败，cpOrderId:" + cpOrderId + ",productId:" + productID + ",errMsg:" + error);
        if (gameSDKPayResultListener != null) {
            gameSDKPayResultListener.onPayFail(cpOrderId, productID, error);
        }
    }

    /**
     * Fails through the listener when WeChat ids are missing or the server disabled WeChat login;
     * a missing WeChat app only shows a toast and leaves the listener uncalled. Otherwise it sends
     * an authorization request with the snsapi_userinfo scope and the caller's state.
     * wxLoginSuccess, wxLoginCancel and wxLoginFailure forward outcomes to the listener stored
     * here.
     */
    public void wxLogin(Activity activity, String state, LoginWXListener loginWXListener) {
        if (loginWXListener == null) throw new IllegalArgumentException("LoginWXListener can not be null!");
        instance.loginWXListener = loginWXListener;
        if (StringUtil.isEmpty(instance.WXID) || StringUtil.isEmpty(instance.WXSecret)) {
            instance.loginWXListener.onWXLoginFailure(Constants.ERROR_CODE_OTHER_SYSTEM, "未配置微信参数");
            return;
        }
        if (!instance.isWXLogin) {
            instance.loginWXListener.onWXLoginFailure(Constants.ERROR_CODE_OTHER_SERVER, "未启动微信登录");
            return;
        }
        if (!OtherLoginSDKUtil.isWechatInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        instance.wxApi.sendReq(req);
    }

    /**
     * Adds the fixed login type wxlogin as the third argument.
     */
    public void wxLoginSuccess(String unionId, String nickname) {
        if (instance.loginWXListener != null) {
            instance.loginWXListener.onWXLoginSuccess(unionId, nickname, "wxlogin");
        }
    }

    public void wxLoginCancel() {
        if (instance.loginWXListener != null) {
            instance.loginWXListener.onWXLoginCancel();
        }
    }

    public void wxLoginFailure(int errorCode, String errorMessage) {
        if (instance.loginWXListener != null) {
            instance.loginWXListener.onWXLoginFailure(errorCode, errorMessage);
        }
    }

    /**
     * Same pattern as wxLogin: a missing TapTap id or a disabled flag fails through the listener;
     * otherwise TapLoginHelper starts sign-in with the public_profile scope.
     */
    public void taptapLogin(Activity activity, LoginTapListener tapListener) {
        if (tapListener == null) throw new IllegalArgumentException("LoginTapListener can not be null!");
        instance.loginTapListener = tapListener;
        if (StringUtil.isEmpty(instance.TapTapID)) {
            instance.loginTapListener.onTapTapLoginFailure(Constants.ERROR_CODE_OTHER_SYSTEM, "未配置TapTap参数");
            return;
        }
        if (!instance.isTapLogin) {
            instance.loginTapListener.onTapTapLoginFailure(Constants.ERROR_CODE_OTHER_SERVER, "未启用TapTap登录");
            return;
        }
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    /**
     * When the device supports one-tap login, shows a progress dialog, hides the switch-account
     * option, and requests a token with a 5000 ms timeout; otherwise it shows a toast and reports
     * failure code 4.
     */
    public void umLogin(Context context, LoginUMListener umListener) {
        if (umListener == null) throw new IllegalArgumentException("LoginUMListener can not be null!");
        instance.loginUMListener = umListener;
        if (OtherLoginSDKUtil.UMSupportLogin()) {
            //打开加载动画
            DialogUtil.showProgressDialog(context, 0L, null);
            umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                    .setLogoImgPath("um_login_logo")
                    .setSwitchAccHidden(true)
                    .create());
            umVerifyHelper.getLoginToken(context, 5000);
        } else {
            instance.makeToast("终端不支持认证");
            instance.loginUMListener.onUMLoginFailure(4, "终端不支持认证");
        }
    }

    /**
     * Accepts a call only when more than 2000 ms have passed since the last accepted one, and
     * records the time only on acceptance.
     */
    protected boolean isValidHits() {
        if (System.currentTimeMillis() - lastClickPayTime > 2000) {
            lastClickPayTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
