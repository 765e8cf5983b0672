/*
 * Shows the sign-up form where a user enters an account name, password, phone number and SMS code,
 * requests that code, and hands valid input to LoginUtilFragment through the shared sdk.info. On
 * start it first restores input saved after a failed registration, then finds the views and
 * attaches listeners. A successful code request starts a countdown carried by handler message 10,
 * which keeps the code button unclickable until it runs out. Leaving the screen removes that
 * pending message. The code, register, login and agreement-text listeners pass through a
 * one-second click throttle; the agreement checkbox state is kept in local storage.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.listener.RequestCodeListener;
import com.sydavo.sdk.model.IdentifyCode;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;
import com.sydavo.sdk.view.AgreementDidalog;

public class LoginByRegistFragment extends BaseFragment implements LoginActivity.LKeyListener {
    /**
     * Form values, either restored by verifyError or read on the register click; goRegist copies
     * them into sdk.info.
     */
    private String userNameStr, userPwdStr, userPhoneStr, userCodeStr;
    /**
     * Code object returned by the most recent successful code request.
     */
    public IdentifyCode icode;

    private CheckBox cb_agreement2;
    private LinearLayout btn_regist_now, layout_agreement;
    private ImageView iv_regist_showpwd;
    private EditText edit_regist_name, edit_regist_pwd, edit_regist_phone, edit_regist_verify;
    private TextView tv_regist_login, tv_agreement2;
    private TextView tv_regist_verify_code;
    private String phoneNum;
    /**
     * Seconds left in the countdown; requestCode sets it to 60 and each message 10 lowers it by
     * one.
     */
    private int time;
    /**
     * True from a successful code request until the countdown reaches zero.
     */
    private boolean doneGetCode = false;
    /**
     * Copied from sdk.info in verifyError; initView refills the input fields only when it is 1.
     */
    private int loginErrorType;
    /**
     * Time in milliseconds of the last click accepted by isValidHits; the starting 0 lets the
     * first click through.
     */
    protected long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "rm_fragment_login_by_regist"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // verifyError must run before initView, which reads loginErrorType and the restored
        // strings.
        verifyError();
        initView();
    }

    // Restores the input of a failed registration attempt
    private void verifyError() {
        loginErrorType = sdk.info.getLoginErrorType();
        if (loginErrorType == 1) {
            userNameStr = sdk.info.getUserNameStr();
            userPwdStr = sdk.info.getUserPwdStr();
            userPhoneStr = sdk.info.getUserPhoneStr();
            userCodeStr = sdk.info.getUserCodeStr();
            // Clearing the flag in sdk.info means the saved input is restored once, not on every
            // later visit to this screen.
            sdk.info.setLoginErrorType(0);
        }
    }

    private void initView() {
        edit_regist_name = this.findViewById(Helper.getResId(activity, "edit_regist_name"));
        edit_regist_pwd = this.findViewById(Helper.getResId(activity, "edit_regist_pwd"));
        edit_regist_phone = this.findViewById(Helper.getResId(activity, "edit_regist_phone"));
        edit_regist_verify = this.findViewById(Helper.getResId(activity, "edit_regist_verify"));
        iv_regist_showpwd = this.findViewById(Helper.getResId(activity, "iv_regist_showpwd"));
        tv_regist_verify_code = this.findViewById(Helper.getResId(activity, "tv_regist_verify_code"));
        tv_regist_login = this.findViewById(Helper.getResId(activity, "tv_regist_login"));
        btn_regist_now = this.findViewById(Helper.getResId(activity, "btn_regist_now"));
        layout_agreement = this.findViewById(Helper.getResId(activity, "layout_agreement"));
        cb_agreement2 = this.findViewById(Helper.getResId(activity, "cb_agreement2"));
        tv_agreement2 = this.findViewById(Helper.getResId(activity, "tv_agreement2"));
        LocalStorage ls = LocalStorage.getInstance(activity);
        // The checkbox starts from the persisted choice, or false if none was saved.
        boolean isChecked = ls.getBoolean("loginAgreement", false);
        cb_agreement2.setChecked(isChecked);
        // The code button starts clickable; a successful requestCode disables it and the end of
        // the countdown enables it again.
        tv_regist_verify_code.setClickable(true);
        tv_agreement2.setText("《隐私政策&用户协议》");

        if (loginErrorType == 1) {
            edit_regist_name.setText(userNameStr);
            edit_regist_pwd.setText(userPwdStr);
            edit_regist_phone.setText(userPhoneStr);
            edit_regist_verify.setText(userCodeStr);
        }
        onClick();
    }

    public void onClick() {
        iv_regist_showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No click throttle here, so each tap toggles visibility.
                changeInputTransMethod(edit_regist_pwd);
            }
        });
        tv_regist_verify_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    // The phone is captured at click time; requestCode sends the code to this
                    // copy.
                    phoneNum = edit_regist_phone.getText().toString().trim();
                    requestCode(Constants.REGIST_CODE);
                }
            }
        });
        btn_regist_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    boolean isChecked = cb_agreement2.isChecked();
                    if (isChecked) {
                        userNameStr = edit_regist_name.getText().toString().trim();
                        userPwdStr = edit_regist_pwd.getText().toString().trim();
                        userPhoneStr = edit_regist_phone.getText().toString().trim();
                        userCodeStr = edit_regist_verify.getText().toString().trim();
                        // Example: name "abc" has length 3, shows the account-length toast, and
                        // the password is not checked. goRegist repeats these checks and also
                        // requires a phone and a code.
                        if (userNameStr.length() < 4) {
                            sdk.makeToast("账号长度为4到16位");
                        } else {
                            if (userPwdStr.length() < 6) {
                                sdk.makeToast("密码长度为6到16位");
                            } else {
                                goRegist();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "请先同意隐私政策&用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tv_regist_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    goPwdLogin();
                }
            }
        });
        cb_agreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalStorage ls = LocalStorage.getInstance(activity);
                // Saves the new checked state on each tap so the next initView restores it.
                ls.putBoolean("loginAgreement", cb_agreement2.isChecked());
            }
        });
        tv_agreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    AgreementDidalog dialog = new AgreementDidalog(activity, "温馨提示", Constants.YSZC_URL, Helper.getResStyle(activity, "dialog"), false);
                    dialog.show();
                }
            }
        });
    }

    protected void goRegist() {
        // Checks run in order: name of at least 4 characters, password of at least 6, phone, then
        // code. The first failure shows a toast and stops.
        if (userNameStr.length() < 4) {
            sdk.makeToast("账号长度为4到16位");
        } else {
            if (userPwdStr.length() < 6) {
                sdk.makeToast("密码长度为6到16位");
            } else if (StringUtil.isEmpty(userPhoneStr)) {
                sdk.makeToast("请填写手机号");
            } else if (StringUtil.isEmpty(userCodeStr)) {
                sdk.makeToast("请填写验证码");
            } else {
                LoginUtilFragment fragment = new LoginUtilFragment();
                // The values reach LoginUtilFragment through the shared sdk.info, not as
                // arguments.
                sdk.info.setType(0);
                sdk.info.setUserNameStr(userNameStr);
                sdk.info.setUserPwdStr(userPwdStr);
                sdk.info.setUserPhoneStr(userPhoneStr);
                sdk.info.setUserCodeStr(userCodeStr);
                sdk.info.setLoginNameStr("usnStr");
                sdk.info.setLoginWayStr("1");
                startFragment(fragment);
                // Stops a running countdown so no further message 10 updates this fragment after
                // it is replaced.
                handler.removeMessages(10);
            }
        }
    }

    protected void goPwdLogin() {
        LoginByPwdFragment fragment = new LoginByPwdFragment();
        // Message 3 is queued on the new fragment's handler before that fragment is started.
        fragment.handler.sendEmptyMessage(3);
        startFragment(fragment);
        handler.removeMessages(10);
    }

    /**
     * Toggles between masked and plain text and swaps the eye icon to match. A field with any
     * other transformation, or none, is left as it is. The cursor is moved to the end of the text
     * after each switch.
     */
    public void changeInputTransMethod(EditText editText) {
        TransformationMethod method = editText.getTransformationMethod();
        if (method instanceof HideReturnsTransformationMethod) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_regist_showpwd.setBackgroundResource(Helper.getResMipMap(activity, "rm_chakanpwd"));
            editText.setSelection(editText.getText().toString().length());
        } else if (method instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_regist_showpwd.setBackgroundResource(Helper.getResMipMap(activity, "rm_buchakan"));
            editText.setSelection(editText.getText().toString().length());
        }
    }

    private void requestCode(String type) {
        // The countdown length is reset before the phone check, so an empty phone changes only
        // time and leaves the button clickable.
        time = 60;
        if (!StringUtil.isEmpty(phoneNum)) {
            HttpApi.getCode(phoneNum, type, new RequestCodeListener() {
                @Override
                public void onRequestCodeSuccess(IdentifyCode code) {
                    // The first tick fires one second after success. The button stays unclickable
                    // until handleMessage finishes the countdown.
                    handler.sendEmptyMessageDelayed(10, 1000);
                    tv_regist_verify_code.setClickable(false);
                    sdk.makeToast("验证码获取成功，请注意查收");
                    doneGetCode = true;
                    icode = code;
                }

                @Override
                public void onRequestCodeFailure(String errorCode, String errorMsg) {
                    // On failure the button stays clickable and no countdown starts.
                    sdk.makeToast(errorMsg);
                    LogUtil.debug("---------------" + errorMsg);
                }
            }, activity);
        } else {
            sdk.makeToast("请输入手机号");
        }
    }

    // Message 10 drives the one-second countdown of the verification code button
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                LogUtil.e("", "倒计时：" + time);
                // Trace from 60: ticks one second apart show 59 down to 0, and the tick after 0
                // enables the button again. The button is therefore locked for about 61 seconds.
                if (time > 0) {
                    time--;
                    tv_regist_verify_code.setTextSize(12);
                    String content = String.format("已发送(%s秒)", time);
                    tv_regist_verify_code.setText(content);
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    tv_regist_verify_code.setClickable(true);
                    doneGetCode = false;
                    tv_regist_verify_code.setText("获取验证码");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) returns true; other keys and repeated
        // back events return false.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        return event.getRepeatCount() == 0;
    }

    // Ignores clicks that follow the previous one within a second
    protected boolean isValidHits() {
        // Example: the last accepted click was at 4000 ms and a new click comes at 4800 ms. The
        // gap of 800 is not above 1000, so the click is rejected and lastClickTime stays 4000. A
        // gap of exactly 1000 ms is also rejected.
        if ((System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

}
