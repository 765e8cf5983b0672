/*
 * Shows the phone-number login screen, where the user enters a number, requests a verification
 * code and submits both, or switches to password login, registration or WeChat login.
 * onActivityCreated first restores any number and code kept in sdk.info after a failed login, then
 * looks up the views and attaches click listeners. Requesting a code calls HttpApi.getCode and, on
 * success, starts a 60-step countdown driven by message 12 through handleMessage, which keeps the
 * code button unclickable until it runs out. A valid submit or a WeChat success writes the login
 * details into sdk.info and hands over to LoginUtilFragment.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.listener.LoginWXListener;
import com.sydavo.sdk.listener.RequestCodeListener;
import com.sydavo.sdk.model.IdentifyCode;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;
import com.sydavo.sdk.view.AgreementDidalog;

/**
 * 通过手机号登录
 */
public class LoginByPhoneFragment extends BaseFragment implements LoginActivity.LKeyListener {

    // 发送验证码所需参数
    private String phoneNum;
    /**
     * Holds the code object from the last successful code request, replaced on each success.
     */
    public IdentifyCode icode;
    private TextView tv_login_verify_code, tv_login_regist, tv_agreement1;
    private LinearLayout btn_login_phone, layout_login_pwd, layout_login_wx, layout_agreement;
    /**
     * Seconds left in the resend countdown: set to 60 by requestCode and lowered by one on each
     * tick in handleMessage.
     */
    private int time;
    private EditText edit_login_phone, edit_login_verify;
    private CheckBox cb_agreement1;

    /**
     * Phone and code as last submitted, or as restored from sdk.info when loginErrorType is 1.
     */
    private String userPhoneStr, userCodeStr;
    private int loginErrorType; // 登录错误类型（1：恢复上次输入的手机号和验证码）
    // 设置：是否获取验证码
    private boolean doneGetCode = false;

    /**
     * Time in milliseconds of the last accepted click, shared by every debounced listener.
     * Starting at 0 lets the first click through.
     */
    protected long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "rm_fragment_login_by_phone"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initView, which reads loginErrorType and the restored strings to refill
        // the inputs.
        verifyError();
        initView();
    }

    /**
     * 验证错误类型
     */
    private void verifyError() {
        // 类型为1时取回上次输入的手机号和验证码
        loginErrorType = sdk.info.getLoginErrorType();
        // Only type 1 is handled. Resetting it to 0 means the saved input is restored once, not on
        // every later creation of this screen.
        switch (loginErrorType) {
            case 1:
                // 取值
                userPhoneStr = sdk.info.getUserPhoneStr();
                userCodeStr = sdk.info.getUserCodeStr();
                // 置空
                sdk.info.setLoginErrorType(0);
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        edit_login_phone = findViewById(Helper.getResId(activity, "edit_login_phone"));
        edit_login_verify = findViewById(Helper.getResId(activity, "edit_login_verify"));
        tv_login_verify_code = findViewById(Helper.getResId(activity, "tv_login_verify_code"));
        tv_login_regist = findViewById(Helper.getResId(activity, "tv_login_regist"));
        btn_login_phone = findViewById(Helper.getResId(activity, "btn_login_phone"));
        layout_login_pwd = findViewById(Helper.getResId(activity, "layout_login_pwd"));
        layout_login_wx = findViewById(Helper.getResId(activity, "layout_login_wx"));

        layout_agreement = findViewById(Helper.getResId(activity, "layout_agreement"));
        cb_agreement1 = findViewById(Helper.getResId(activity, "cb_agreement1"));
        tv_agreement1 = findViewById(Helper.getResId(activity, "tv_agreement1"));
        LocalStorage localStorage = LocalStorage.getInstance(activity);
        // Restores the agreement box from local storage, unchecked when nothing was saved.
        cb_agreement1.setChecked(localStorage.getBoolean("loginAgreement", false));

        // 微信登录
        if (sdk.isWXLogin) {
            layout_login_wx.setVisibility(View.VISIBLE);
        } else {
            layout_login_wx.setVisibility(View.GONE);
        }

        // 设置验证码为可点状态
        tv_login_verify_code.setClickable(true);

        tv_agreement1.setText("《隐私政策&用户协议》");
        // 恢复上次输入的手机号和验证码
        if ((loginErrorType == 1)) {
            edit_login_phone.setText(userPhoneStr);
            edit_login_verify.setText(userCodeStr);
        }

        // Listeners are attached only after every view has been looked up, since they read the
        // inputs and the checkbox.
        onClick();
    }

    /**
     * 点击事件
     */
    public void onClick() {
        // 获取验证码
        tv_login_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting a code needs no agreement check, so it works before the box is
                // ticked. The trimmed number is kept in phoneNum for requestCode.
                if (isValidHits()) {
                    phoneNum = edit_login_phone.getText().toString().trim();
                    // 请求获取验证码
                    requestCode(Constants.LOGIN_CODE);
                }
            }
        });
        // 手机登录
        btn_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    // Inputs are read only when the agreement is ticked. Otherwise the stored
                    // strings stay as they were and a toast asks for consent.
                    if (cb_agreement1.isChecked()) {
                        userPhoneStr = edit_login_phone.getText().toString().trim();
                        userCodeStr = edit_login_verify.getText().toString().trim();
                        goLogin();
                    } else {
                        Toast.makeText(activity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        // 帐号密码登录
        layout_login_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    goPwdLogin();
                }
            }
        });
        // 微信登录
        layout_login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    if (cb_agreement1.isChecked()) {
                        goWxLogin();
                    } else {
                        Toast.makeText(activity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // 无账号，去注册
        tv_login_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    // 跳转到注册页面
                    goRegist();
                }
            }
        });

        // 保存隐私政策的勾选状态
        cb_agreement1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not debounced, so every toggle is saved at once and read back by initView the
                // next time the screen is built.
                LocalStorage.getInstance(activity).putBoolean("loginAgreement", cb_agreement1.isChecked());
            }
        });

        // 打开隐私政策
        tv_agreement1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    AgreementDidalog dialog = new AgreementDidalog(
                            activity, "温馨提示", Constants.YSZC_URL, Helper.getResStyle(activity, "dialog"), false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * 跳转至注册界面
     */
    protected void goRegist() {
        LoginByRegistFragment registFragment = new LoginByRegistFragment();
        registFragment.handler.sendEmptyMessage(2);
        startFragment(registFragment);
        // Cancels any pending countdown tick so it stops updating this screen's views once another
        // screen is shown. Every other path that leaves this screen does the same.
        handler.removeMessages(12);
        // Clears the remember flag that goLogin sets to true.
        LocalStorage.getInstance(activity).putBoolean("loginRememberPwd", false);
    }

    /**
     * 请求登录
     */
    protected void goLogin() {
        // 验证手机号、验证码
        if (!StringUtil.isEmpty(userPhoneStr) && !StringUtil.isEmpty(userCodeStr)) {
            /// 跳转至登录工具页面
            LoginUtilFragment loginUtilFragment = new LoginUtilFragment();
            // 存值
            sdk.info.setType(2);
            // sdk.info carries these values to LoginUtilFragment, and the phone number also serves
            // as the login name.
            sdk.info.setUserPhoneStr(userPhoneStr);
            sdk.info.setUserCodeStr(userCodeStr);
            sdk.info.setLoginNameStr(userPhoneStr);
            sdk.info.setLoginWayStr("2");
            // 跳转
            startFragment(loginUtilFragment);
            handler.removeMessages(12);
            // 记住账号密码
            LocalStorage.getInstance(activity).putBoolean("loginRememberPwd", true);
        } else {
            // Only one toast is shown, and a missing number is reported before a missing code.
            if (StringUtil.isEmpty(userPhoneStr)) {
                sdk.makeToast("请填写手机号");
            } else if (StringUtil.isEmpty(userCodeStr)) {
                sdk.makeToast("请填写验证码");
            }
        }
    }

    /**
     * 调用微信登录
     */
    protected void goWxLogin() {
        // Only the success callback leaves this screen. Cancel and failure just show a toast, and
        // failure is also passed to sdk.notifyLoginFailure.
        sdk.wxLogin(activity, "", new LoginWXListener() {
            // 授权成功
            @Override
            public void onWXLoginSuccess(String unionId, String wxName, String extra) {
                // 跳转至登录工具页面
                LoginUtilFragment loginUtilFragment = new LoginUtilFragment();
                // 存值
                sdk.info.setType(4);
                sdk.info.setWxUnionId(unionId);
                sdk.info.setWxName(wxName);
                // The WeChat union id serves as the login name here, as the phone number does in
                // goLogin.
                sdk.info.setLoginNameStr(unionId);
                sdk.info.setLoginWayStr("3");
                startFragment(loginUtilFragment);
                handler.removeMessages(12);
            }

            // 授权取消
            @Override
            public void onWXLoginCancel() {
                sdk.makeToast("授权取消");
            }

            // 授权失败
            @Override
            public void onWXLoginFailure(int wxErrCode, String wxErrMsg) {
                sdk.notifyLoginFailure(wxErrCode, wxErrMsg);
                sdk.makeToast(wxErrMsg);
            }
        });
        // Runs right after wxLogin is called, before any callback, so the flag is cleared whatever
        // the outcome.
        LocalStorage.getInstance(activity).putBoolean("loginRememberPwd", false);
    }

    /**
     * 跳转到密码登录
     */
    protected void goPwdLogin() {
        LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
        loginByPwdFragment.handler.sendEmptyMessage(2);
        startFragment(loginByPwdFragment);
        handler.removeMessages(12);
    }

    /**
     * 请求服务器，获取验证码
     *
     * @param type 验证码请求类型
     */
    private void requestCode(String type) {
        // Reset to 60 before the request, even when the number is empty and nothing is sent. Only
        // a successful response schedules the first tick one second later and makes the button
        // unclickable.
        time = 60;
        // 请求发送验证码
        if (!StringUtil.isEmpty(phoneNum)) {
            // 取验证码
            HttpApi.getCode(phoneNum, type, new RequestCodeListener() {
                // 成功
                @Override
                public void onRequestCodeSuccess(IdentifyCode icode) {
                    // 开始倒计时
                    handler.sendEmptyMessageDelayed(12, 1000);
                    // 设置验证码不可点
                    tv_login_verify_code.setClickable(false);
                    // 提示
                    sdk.makeToast("验证码获取成功，请注意查收");
                    // 标记验证码已获取
                    doneGetCode = true;
                    // 验证码引用对象
                    LoginByPhoneFragment.this.icode = icode;
                }

                // 失败
                @Override
                public void onRequestCodeFailure(String code, String errorMsg) {
                    // 提示
                    sdk.makeToast(errorMsg);
                }
            }, activity);
        } else {
            sdk.makeToast("请输入手机号");
        }
    }

    /**
     * 信息处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 验证码计时
        if (msg.what == 12) {
            LogUtil.e("", "倒计时：" + time);

            // 在一分钟内再次获取
            if (time > 0) {
                // Example: starting from 60, the first tick shows 59. The tick that shows 0 still
                // schedules one more, and that tick finds time at 0 and ends the countdown, about
                // 61 seconds after success.
                time--;
                tv_login_verify_code.setTextSize(12);
                String txt = String.format("已发送(%s秒)", time);
                tv_login_verify_code.setText(txt);

                // 再延迟一秒通知一次
                handler.sendEmptyMessageDelayed(12, 1000);
            } else {
                // 可以点击发送
                tv_login_verify_code.setClickable(true);
                // Restoring clickability and the label here ends the countdown, and no further
                // tick is scheduled.
                doneGetCode = false;
                tv_login_verify_code.setText("获取验证码");
            }
        }
        // Returns false for every message, ticks included.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press returns true, reporting the key as handled so back does nothing on
        // this screen. Held-key repeats and other keys return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return true为正常点击, false为快速点击
     */
    protected boolean isValidHits() {
        // Example: with the last accepted click at 4500 ms, a click at 5200 ms differs by 700 and
        // is dropped without moving lastClickTime. One at 5600 ms differs by 1100, is accepted and
        // becomes the new reference.
        if ((System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
