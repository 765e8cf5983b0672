/*
 * Shows a "logging in" screen, then after a short delay sends one server request chosen by the
 * pending login type and finishes the login flow. readLoginInfo copies the pending inputs from the
 * shared sdk.info. init and show then fill the labels, and show schedules a delayed message whose
 * handler calls doLogin. On success each request saves the account, stores the token and runs
 * loginSucAfter, which does reporting, the real-name and anti-addiction checks, and finishes the
 * activity. On failure the user is sent to a form fragment, with the inputs written back into
 * sdk.info. The autoLogin flag is shared by the handler, every request step and the change-account
 * click, and clearing it makes all pending steps return early.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.LoginListener;
import com.sydavo.sdk.listener.RegistListener;
import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.model.account.RegistInfo;
import com.sydavo.sdk.model.account.UserInfo;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.LogUtil;

/**
 * 显示登录中状态，延时后按类型自动执行登录
 */
public class LoginUtilFragment extends BaseFragment implements LoginActivity.LKeyListener {

    /**
     * Pending inputs copied from sdk.info by readLoginInfo. Each is set only for the type that
     * uses it and stays null for every other type.
     */
    private String wxUnionId;
    private String wxName;
    private String tapUnionId;
    private String tapName;
    private String umToken;
    private TextView tv_login_type;
    private TextView tv_login_account;
    /**
     * Read only when type is 1. show calls equals on it in that case when sdk.isUserChange is
     * false, so it must be non-null there.
     */
    private String loginWayStr;
    private String userNameStr;
    private String userPwdStr;
    private String userPhoneStr;
    private String userCodeStr;
    private String loginNameStr;
    private LinearLayout layout_change_account;
    /**
     * Starts true and is set false only by the change-account click. The delayed message, each
     * request method and each success callback check it, so once it is cleared none of them go on.
     */
    private boolean autoLogin = true;
    /**
     * Message code posted by beginLogin and matched in handleMessage.
     */
    private int ORDER_AUTOLOGIN = 100;

    /**
     * Selects both the label text and the request: 0 register, 1 account password, 2 phone code, 3
     * forgotten password, 4 WeChat, 5 TapTap, 6 one-key login.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name at runtime through Helper, not through a
        // generated R constant.
        return inflater.inflate(Helper.getLayoutId(this.activity, "rm_fragment_logining"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readLoginInfo must come first, because init and show read the fields it fills.
        readLoginInfo();
        init();
        show();
    }


    private void init() {
        tv_login_type = findViewById(Helper.getResId(this.activity, "tv_login_type"));
        // This text is only provisional; show overwrites it for every handled type except 3.
        tv_login_type.setText(userNameStr);
        tv_login_account = findViewById(Helper.getResId(this.activity, "tv_login_account"));
        layout_change_account = findViewById(Helper.getResId(this.activity, "layout_change_account"));
        layout_change_account.setOnClickListener(onClickListener);
    }

    private void show() {
        LogUtil.e("", "登录type:" + type);
        if (type == 0) { //注册
            tv_login_type.setText("账号：" + userNameStr);
            tv_login_account.setText("正在注册...");
        }
        if (type == 1) {//密码
            // When the user is switching accounts, the WeChat and TapTap labels are skipped and
            // the account name is shown even for login way 3 or 5.
            if (!sdk.isUserChange) {
                if (loginWayStr.equals("3")) {
                    tv_login_type.setText("微信授权账号");
                    tv_login_account.setText("登录中...");
                } else if (loginWayStr.equals("5")) {
                    tv_login_type.setText("TapTap授权账号");
                    tv_login_account.setText("登录中...");
                } else {
                    tv_login_type.setText("账号：" + userNameStr);
                    tv_login_account.setText("正在登录...");
                }
            } else {
                tv_login_type.setText("账号：" + userNameStr);
                tv_login_account.setText("正在登录...");
            }
        }
        if (type == 2) {//手机验证码登录
            tv_login_type.setText("账号：" + userPhoneStr);
            tv_login_account.setText("正在登录...");
        }
        if (type == 4) {//微信登录
            tv_login_type.setText("微信授权账号");
            tv_login_account.setText("登录中...");
        }
        if (type == 5) {//TapTap登录
            tv_login_type.setText("TapTap授权账号");
            tv_login_account.setText("登录中...");
        }
        if (type == 6) {//一键登录
            tv_login_type.setText("一键登录账号");
            tv_login_account.setText("登录中...");
        }
        // Scheduling the request at the end of show means the labels are already set when the
        // delay starts.
        beginLogin();
    }

    private void readLoginInfo() {
        // A type outside 0–6 leaves every input null, and doLogin then matches no branch, so no
        // request is sent.
        type = sdk.info.getType();
        if (type == 0) {
            userNameStr = sdk.info.getUserNameStr();
            userPwdStr = sdk.info.getUserPwdStr();
            userPhoneStr = sdk.info.getUserPhoneStr();
            userCodeStr = sdk.info.getUserCodeStr();
        } else if (type == 1) {
            userNameStr = sdk.info.getUserNameStr();
            userPwdStr = sdk.info.getUserPwdStr();
            loginWayStr = sdk.info.getLoginWayStr();
        } else if (type == 2) {
            userPhoneStr = sdk.info.getUserPhoneStr();
            userCodeStr = sdk.info.getUserCodeStr();
        } else if (type == 3) {
            userPhoneStr = sdk.info.getUserPhoneStr();
            userCodeStr = sdk.info.getUserCodeStr();
            userPwdStr = sdk.info.getUserPwdStr();
        } else if (type == 4) {
            wxUnionId = sdk.info.getWxUnionId();
            wxName = sdk.info.getWxName();
        } else if (type == 5) {
            tapUnionId = sdk.info.getTapUnionId();
            tapName = sdk.info.getTapName();
        } else if (type == 6) {
            umToken = sdk.info.getUmToken();
        }
    }

    /**
     * 开始登陆
     */
    public void beginLogin() {
        if (autoLogin) {
            LogUtil.e("", "要执行自动登录对话框！");
            // 2 * 1000 = 2000 ms gives the user a window to tap change account before any request
            // goes out. Each call posts another message, and delivery still depends on autoLogin.
            handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2 * 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // autoLogin is checked again here because the user may have tapped change account during
        // the 2 s delay.
        if (msg.what == ORDER_AUTOLOGIN) {
            if (autoLogin) {
                // The change-account strip is hidden once the request starts, so it can no longer
                // be tapped for the rest of this screen.
                layout_change_account.setVisibility(View.GONE);
                doLogin();
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 判断类型进行登陆
     */
    public void doLogin() {
        if (!autoLogin) {
            LogUtil.e("", "---------------停止---------------");
            return;
        }
        // Only one branch runs per call. Each branch just logs its input and hands off to the
        // matching request method.
        if (type == 0) {//注册
            LogUtil.e("", "---------------你点的注册，账号是：" + userNameStr);
            welRegister();
        } else if (type == 1) {//密码
            LogUtil.e("", "---------------你点的账号登录，账号号是：" + userNameStr);
            welPwdLogin();
        } else if (type == 2) {//手机验证码
            LogUtil.e("", "---------------你点的手机登录，手机号是：" + userPhoneStr);
            welPhoneLogin();
        } else if (type == 3) {//找回密码
            LogUtil.e("", "---------------你点的是找回密码：" + userPhoneStr);
            welforgetPwd();
        } else if (type == 4) {//微信登录
            LogUtil.e("", "---------------你点的微信登录，unionId是：" + wxUnionId);
            welWxLogin();
        } else if (type == 5) {//TapTap登录
            LogUtil.e("", "---------------你点的TapTap登录，unionId是：" + tapUnionId);
            welTapLogin();
        } else if (type == 6) {//一键登录
            LogUtil.e("", "---------------你点的一键登录");
            welUmLogin();
        }
    }

    /**
     * 注册
     */
    private void welRegister() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        // On success this chains straight into welPwdLogin with the same userNameStr and
        // userPwdStr, so a registration ends in a normal password login.
        HttpApi.registApi(activity, userNameStr, userPwdStr, userPhoneStr, userCodeStr, new RegistListener() {
            @Override
            public void onRegistSuccess(RegistInfo info) {
                welPwdLogin();//注册完进行登录
            }

            @Override
            public void onFailure(int code, String msg) {
                // The typed inputs are written back into sdk.info with loginErrorType 1 before the
                // register form opens, so that form can refill them.
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByRegistFragment registFragment = new LoginByRegistFragment();
                sdk.info.setUserNameStr(userNameStr);
                sdk.info.setUserPwdStr(userPwdStr);
                sdk.info.setUserPhoneStr(userPhoneStr);
                sdk.info.setUserCodeStr(userCodeStr);
                sdk.info.setLoginErrorType(1);
                startFragment(registFragment);
            }
        });
    }

    /**
     * 密码登录
     */
    private void welPwdLogin() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        HttpApi.loginPwdApi(activity, userNameStr, userPwdStr, new LoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo info) {
                // The response may arrive after the user tapped change account, so the flag is
                // checked again before anything is saved.
                if (!autoLogin) {
                    LogUtil.debug("---------------停止---------------");
                    return;
                }
                // The token goes onto the shared sdk, and a snapshot of the account is saved. Here
                // the login name is the typed account name (userNameStr); other paths use other
                // values.
                sdk.loginToken = info.getToken();
                NativeAccountInfor accountInfor = new NativeAccountInfor();
                accountInfor.setUserId(info.getUserId());
                accountInfor.setUserName(info.getUserName());
                accountInfor.setUserPwd(info.getPassword());
                accountInfor.setUserPhone(info.getPhone());
                accountInfor.setLoginWay(info.getType());
                accountInfor.setLoginName(userNameStr);
                sdk.saveLoginAccount(accountInfor);
                // The user id is also persisted under the key "userId" in LocalStorage.
                LocalStorage.getInstance(activity).putString("userId", info.getUserId());
                // "rmsdk" becomes the loginType passed on to notifyLoginSuccess.
                loginSucAfter(info, "rmsdk", "登录成功");

            }

            @Override
            public void onFailure(int code, String msg) {
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByPwdFragment pwdLoginFragment = new LoginByPwdFragment();
                sdk.info.setUserNameStr(userNameStr);
                sdk.info.setUserPwdStr(userPwdStr);
                // Error type 1 is used by the account and phone paths, which restore the typed
                // input. The WeChat, TapTap and one-key paths use 2 and restore nothing.
                sdk.info.setLoginErrorType(1);
                startFragment(pwdLoginFragment);
            }
        });
    }

    /**
     * 手机验证码登录
     */
    private void welPhoneLogin() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        HttpApi.loginPhoneApi(activity, userPhoneStr, userCodeStr, new LoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo info) {
                if (!autoLogin) {
                    LogUtil.debug("---------------停止---------------");
                    return;
                }
                sdk.loginToken = info.getToken();
                NativeAccountInfor accountInfor = new NativeAccountInfor();
                accountInfor.setUserId(info.getUserId());
                accountInfor.setUserName(info.getUserName());
                accountInfor.setUserPwd(info.getPassword());
                accountInfor.setUserPhone(info.getPhone());
                accountInfor.setLoginWay(info.getType());
                // For phone-code login the saved login name is the phone number the user entered.
                accountInfor.setLoginName(userPhoneStr);
                sdk.saveLoginAccount(accountInfor);
                LocalStorage.getInstance(activity).putString("userId", info.getUserId());
                loginSucAfter(info, "rmsdk", "登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByPhoneFragment phoneFragment = new LoginByPhoneFragment();
                sdk.info.setUserPhoneStr(userPhoneStr);
                sdk.info.setUserCodeStr(userCodeStr);
                sdk.info.setLoginErrorType(1);
                startFragment(phoneFragment);
            }
        });
    }

    /**
     * 微信登录
     */
    private void welWxLogin() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        HttpApi.loginWxApi(activity, wxUnionId, new LoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo info) {
                if (!autoLogin) {
                    LogUtil.debug("---------------停止---------------");
                    return;
                }
                sdk.loginToken = info.getToken();
                NativeAccountInfor accountInfor = new NativeAccountInfor();
                accountInfor.setUserId(info.getUserId());
                accountInfor.setUserName(info.getUserName());
                accountInfor.setUserPwd(info.getPassword());
                accountInfor.setUserPhone(info.getPhone());
                accountInfor.setLoginWay(info.getType());
                // For WeChat the saved login name comes from the server's user name, not from any
                // typed input.
                accountInfor.setLoginName(info.getUserName());
                sdk.saveLoginAccount(accountInfor);
                LocalStorage.getInstance(activity).putString("userId", info.getUserId());

                loginSucAfter(info, "wechat", "登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByPwdFragment pwdLoginFragment = new LoginByPwdFragment();
                // The WeChat failure falls back to the password form with error type 2. The
                // unionId is not written back into sdk.info.
                sdk.info.setLoginErrorType(2);
                startFragment(pwdLoginFragment);
            }
        });
    }

    /**
     * TapTap登录
     */
    private void welTapLogin() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        HttpApi.loginTapApi(activity, tapUnionId, new LoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo info) {
                if (!autoLogin) {
                    LogUtil.debug("---------------停止---------------");
                    return;
                }
                sdk.loginToken = info.getToken();
                NativeAccountInfor accountInfor = new NativeAccountInfor();
                accountInfor.setUserId(info.getUserId());
                accountInfor.setUserName(info.getUserName());
                accountInfor.setUserPwd(info.getPassword());
                accountInfor.setUserPhone(info.getPhone());
                accountInfor.setLoginWay(info.getType());
                // TapTap stores the server user name as login name, the same as the WeChat path.
                accountInfor.setLoginName(info.getUserName());
                sdk.saveLoginAccount(accountInfor);
                LocalStorage.getInstance(activity).putString("userId", info.getUserId());

                loginSucAfter(info, "taptap", "登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByPwdFragment pwdLoginFragment = new LoginByPwdFragment();
                sdk.info.setLoginErrorType(2);
                startFragment(pwdLoginFragment);
            }
        });
    }

    /**
     * 一键登录
     */
    private void welUmLogin() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
            return;
        }
        HttpApi.loginUMApi(activity, umToken, new LoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo info) {
                if (!autoLogin) {
                    LogUtil.debug("---------------停止---------------");
                    return;
                }
                sdk.loginToken = info.getToken();
                NativeAccountInfor accountInfor = new NativeAccountInfor();
                accountInfor.setUserId(info.getUserId());
                accountInfor.setUserName(info.getUserName());
                accountInfor.setUserPwd(info.getPassword());
                accountInfor.setUserPhone(info.getPhone());
                accountInfor.setLoginWay(info.getType());
                // One-key login has no typed name, so the server-returned phone number is saved as
                // the login name.
                accountInfor.setLoginName(info.getPhone());
                sdk.saveLoginAccount(accountInfor);
                LocalStorage.getInstance(activity).putString("userId", info.getUserId());

                // "um" is the loginType reported for one-key login.
                loginSucAfter(info, "um", "登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                sdk.notifyLoginFailure(code, msg);
                sdk.makeToast(msg);
                LoginByPwdFragment pwdLoginFragment = new LoginByPwdFragment();
                sdk.info.setLoginErrorType(2);
                startFragment(pwdLoginFragment);
            }
        });
    }

    /**
     * 找回密码
     */
    private void welforgetPwd() {
        if (!autoLogin) {
            LogUtil.debug("---------------停止---------------");
        }
    }

    /**
     * 登录成功后的上报与实名处理
     */
    private void loginSucAfter(UserInfo info, String loginType, String loginMsg) {
        //注册上报
        if (info.getIsFirst() == 1) {//判断是不是第一次登录
            // A first login (isFirst == 1) reports a registration before the login report that
            // follows.
            OtherReportSDKUtil.reportRegist(info.getUserId());
        }
        //登录上报
        OtherReportSDKUtil.reportLogin(info.getUserId(), info.getUserName());
        // When real-name checks are on, isRealName 2 opens the real-name page without notifying
        // success. Otherwise isAllowLogin 1 blocks the login with code 1001 and finishes the
        // activity. Otherwise login succeeds.
        if (sdk.isRealName) {//判断是否开启实名认证
            if (info.getIsRealName() == 2) {//2为未实名
                // On this path the activity is not finished, so the real-name page continues the
                // flow inside the same activity.
                sdk.isLoginRealName = true;//登录是否实名标志
                sdk.makeToast(loginMsg);
                LogUtil.e("", "未实名，打开实名认证页");
                RealNameFragment fragment = new RealNameFragment();
                startFragment(fragment);
            } else if (info.getIsAllowLogin() == 1) {//防沉迷限制，禁止登录
                sdk.isLoginRealName = false;//登录是否实名标志
                sdk.setLoginedSign(false);
                // canLogin is set false only here, alongside clearing the logged-in sign and
                // reporting failure 1001.
                sdk.canLogin = false;
                sdk.notifyLoginFailure(1001, "未成年人防沉迷限制");
                sdk.showLoginAddictionTips();
                activity.finish();
            } else {//已实名
                sdk.isLoginRealName = false;//登录是否实名标志
                sdk.setLoginedSign(true);
                sdk.notifyLoginSuccess(loginType, info.getUserId(), info.getUserName(), info.getToken());
                sdk.makeToast(loginMsg);
                // isAdult 0 shows the anti-addiction tips and turns on
                // RmApiInside.isRealNameReport. Any other value turns that flag off.
                if (info.getIsAdult() == 0) {
                    sdk.showAddictionLoginTips(false);
                    RmApiInside.isRealNameReport = true;
                } else {
                    RmApiInside.isRealNameReport = false;
                }
                activity.finish();
            }
        } else {//未开启实名认证，默认是登录成功的
            // With real-name checks off, nothing from the response's real-name fields is
            // consulted, and no toast is shown on this path.
            sdk.isLoginRealName = false;//登录是否实名标志
            sdk.setLoginedSign(true);
            sdk.notifyLoginSuccess(loginType, info.getUserId(), info.getUserName(), info.getToken());
            RmApiInside.isRealNameReport = false;
            activity.finish();
        }
        // Reached after every branch above, including the real-name page and the 1001 blocked
        // case.
        LocalStorage.getInstance(activity).putBoolean("isLoginSuccess", true);//登录成功
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If a request is in flight, the first tap only cancels it and clears sdk.mRequest,
            // leaving autoLogin true. A later tap, with no request pending, takes the else branch.
            if (sdk.mRequest != null) {
                sdk.mRequest.cancelTask();
                sdk.mRequest = null;
            } else {//停止自动请求，跳转至登录页
                // Clearing the flag before navigating makes the pending delayed message and any
                // late success callback return without acting.
                autoLogin = false;
                layout_change_account.setVisibility(View.GONE);
                LoginByPwdFragment pwdLoginFragment = new LoginByPwdFragment();
                startFragment(pwdLoginFragment);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is consumed, so back cannot leave this screen. Repeats and
        // other keys return false and are left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
