/*
 * Runs the reset-password form: the user requests an SMS code for a phone number, then submits
 * phone, code and a new password to HttpApi.forgetPwdApi. A successful code request starts a
 * countdown carried by handler message 11, which keeps the code button unclickable until it ends.
 * A successful reset stops that countdown, calls sdk.onLoginPsdChange and opens LoginByPwdFragment
 * with message 4, as the link back to password login also does. The code, submit and link clicks
 * pass through a one-second throttle; the show-password icon does not.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.listener.ChangePwdListener;
import com.sydavo.sdk.listener.RequestCodeListener;
import com.sydavo.sdk.model.IdentifyCode;
import com.sydavo.sdk.model.account.UserInfo;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

public class LoginForgetPwdFragment extends BaseFragment implements LoginActivity.LKeyListener {
    /**
     * Trimmed inputs read on the submit click and passed to forgetPwdApi.
     */
    private String userNewPwdStr, userCodeStr, userPhoneStr;
    /**
     * Code object returned by the most recent successful code request.
     */
    public IdentifyCode icode;
    private LinearLayout btn_forgetpwd, layout_forgetpwd_pwdlogin;
    private ImageView iv_forgetpwd_showpwd;
    private EditText edit_forgetpwd_phone, edit_forgetpwd_verify, edit_forgetpwd_newpwd;
    private TextView tv_forgetpwd_verify_code;
    /**
     * Trimmed phone captured when the code button is clicked; requestCode sends the code to this
     * number.
     */
    private String phoneNum;
    /**
     * Seconds left in the countdown; requestCode sets it to 60 and each message 11 lowers it by
     * one.
     */
    private int time;
    /**
     * True from a successful code request until the countdown ends or the reset succeeds.
     */
    private boolean doneGetCode = false;
    protected long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "rm_fragment_login_forget_pwd"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        edit_forgetpwd_phone = this.findViewById(Helper.getResId(activity, "edit_forgetpwd_phone"));
        edit_forgetpwd_verify = this.findViewById(Helper.getResId(activity, "edit_forgetpwd_verify"));
        edit_forgetpwd_newpwd = this.findViewById(Helper.getResId(activity, "edit_forgetpwd_newpwd"));
        tv_forgetpwd_verify_code = this.findViewById(Helper.getResId(activity, "tv_forgetpwd_verify_code"));
        iv_forgetpwd_showpwd = this.findViewById(Helper.getResId(activity, "iv_forgetpwd_showpwd"));
        btn_forgetpwd = this.findViewById(Helper.getResId(activity, "btn_forgetpwd"));
        layout_forgetpwd_pwdlogin = this.findViewById(Helper.getResId(activity, "layout_forgetpwd_pwdlogin"));
        // The code button starts clickable; a successful requestCode disables it and the end of
        // the countdown enables it again.
        tv_forgetpwd_verify_code.setClickable(true);
        onClick();
    }

    public void onClick() {
        tv_forgetpwd_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    // Only a trimmed copy is sent, so a phone of only spaces counts as empty in
                    // requestCode.
                    phoneNum = edit_forgetpwd_phone.getText().toString().trim();
                    requestCode(Constants.CHANGE_CODE);
                }
            }
        });
        iv_forgetpwd_showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInputTransMethod(edit_forgetpwd_newpwd);
            }
        });
        btn_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    userPhoneStr = edit_forgetpwd_phone.getText().toString().trim();
                    userCodeStr = edit_forgetpwd_verify.getText().toString().trim();
                    userNewPwdStr = edit_forgetpwd_newpwd.getText().toString().trim();
                    // Checks run in order: phone, code, then a new password of at least 6
                    // characters. The first failure shows its toast. Example: new password "12345"
                    // has length 5 and stops here.
                    if (StringUtil.isEmpty(userPhoneStr)) {
                        sdk.makeToast("请输入手机号");
                    } else {
                        if (StringUtil.isEmpty(userCodeStr)) {
                            sdk.makeToast("请填写验证码");
                        } else {
                            if (userNewPwdStr.length() < 6) {
                                sdk.makeToast("密码长度为6到16位");
                            } else {
                                goForgetPwd();
                            }
                        }
                    }
                }
            }
        });
        layout_forgetpwd_pwdlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()) {
                    goPwdLogin();
                }
            }
        });
    }

    protected void goForgetPwd() {
        HttpApi.forgetPwdApi(activity, userPhoneStr, userCodeStr, userNewPwdStr,
                new ChangePwdListener() {
                    @Override
                    public void onChangePwdSuccess(UserInfo info) {
                        // On success the countdown state and any pending message 11 are cleared,
                        // so the button shows its ready text and no later tick changes it.
                        doneGetCode = false;
                        time = 0;
                        tv_forgetpwd_verify_code.setText("获取验证码");
                        handler.removeMessages(11);
                        sdk.makeToast("密码修改成功");
                        // The SDK is told the password changed before the screen switches to
                        // password login.
                        sdk.onLoginPsdChange();
                        LoginByPwdFragment fragment = new LoginByPwdFragment();
                        // Message 4 is queued on the new fragment's handler before that fragment
                        // is started.
                        fragment.handler.sendEmptyMessage(4);
                        startFragment(fragment);
                    }
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the countdown keeps running and the form stays filled.
                        sdk.makeToast(msg);
                    }
                });
    }

    protected void goPwdLogin() {
        LoginByPwdFragment fragment = new LoginByPwdFragment();
        fragment.handler.sendEmptyMessage(4);
        startFragment(fragment);
        // Removes a pending tick so the countdown stops once this fragment is left.
        handler.removeMessages(11);
    }

    /**
     * Toggles between masked and plain text and swaps the eye icon to match. A field with any
     * other transformation, or none, is left as it is. The cursor is moved to the end of the text
     * after each switch.
     */
    public void changeInputTransMethod(EditText editText) {
        TransformationMethod method = editText.getTransformationMethod();
        if (method instanceof HideReturnsTransformationMethod) {
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            iv_forgetpwd_showpwd
                    .setBackgroundResource(Helper.getResMipMap(activity, "rm_chakanpwd"));
            editText.setSelection(editText.getText().toString().length());
        } else if (method instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            iv_forgetpwd_showpwd.setBackgroundResource(Helper.getResMipMap(activity, "rm_buchakan"));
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
                    // Any pending tick is removed first, so a new success does not start a second
                    // countdown beside one still running.
                    handler.removeMessages(11);
                    handler.sendEmptyMessageDelayed(11, 1000);
                    tv_forgetpwd_verify_code.setClickable(false);
                    sdk.makeToast("验证码获取成功，请注意查收");
                    doneGetCode = true;
                    icode = code;
                }

                @Override
                public void onRequestCodeFailure(String errorCode, String errorMsg) {
                    // On failure the button stays clickable and no countdown starts.
                    sdk.makeToast(errorMsg);
                }
            }, activity);
        } else {
            sdk.makeToast("请输入手机号");
        }
    }

    // Message 11 drives the one-second countdown of the verification code button
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                LogUtil.e("", "倒计时：" + time);
                // Trace from 60: ticks one second apart show 59 down to 0, and the tick after 0
                // enables the button again. The button is therefore locked for about 61 seconds.
                if (time > 0) {
                    time--;
                    tv_forgetpwd_verify_code.setTextSize(12);
                    String content = String.format("已发送(%s秒)", time);
                    tv_forgetpwd_verify_code.setText(content);
                    handler.sendEmptyMessageDelayed(11, 1000);
                } else {
                    tv_forgetpwd_verify_code.setClickable(true);
                    doneGetCode = false;
                    tv_forgetpwd_verify_code.setText("获取验证码");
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
        // A click is accepted only when more than 1000 ms have passed since the last accepted one.
        // A rejected click leaves lastClickTime unchanged, so rapid taps cannot keep pushing the
        // window forward.
        if ((System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

}
