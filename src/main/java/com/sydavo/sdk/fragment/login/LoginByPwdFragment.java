/*
 * Shows the account-and-password login screen and sends the user down one of several login paths.
 * On creation it first restores any values that sdk.info holds from a failed login. It then binds
 * the views, shows or hides the third-party options from sdk flags, and prefills the name and
 * password fields. Every button passes a shared one-second click guard, and most login paths also
 * require the persisted agreement checkbox. Successful paths write credentials and a login type
 * into the shared sdk.info and start LoginUtilFragment. The persisted loginRememberPwd flag, set
 * true or false by most paths, decides whether saved credentials are shown later.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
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
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.LoginTapListener;
import com.sydavo.sdk.listener.LoginUMListener;
import com.sydavo.sdk.listener.LoginWXListener;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.StringUtil;
import com.sydavo.sdk.view.AgreementDidalog;

/**
 * Implements LoginActivity.LKeyListener through the onKeyDown below.
 */
public class LoginByPwdFragment extends BaseFragment implements LoginActivity.LKeyListener {

    private EditText edit_login_name,edit_login_pwd;
    private ImageView iv_login_showpwd;
    private TextView tv_login_regist,tv_login_forgetpwd,tv_agreement;
    private LinearLayout btn_login_now,btn_login_um,layout_login_phone,layout_login_wx,layout_login_taptap,layout_agreement;
    private CheckBox cb_agreement;

    /**
     * Time in milliseconds of the last accepted click. Every guarded button shares it, so one
     * accepted tap blocks all of them for a second.
     */
    protected long lastClickTime = 0;

    /**
     * Hold the values restored from sdk.info after a failed login. userNameStr and userPwdStr are
     * also overwritten with the typed input when the login button is pressed.
     */
    private String loginNameStr,loginShowStr,userNameStr,userPwdStr,loginWayStr;
    /**
     * Copy of sdk.info's error type, taken before sdk.info resets it. A value of 1 means the
     * restored strings above drive the prefill.
     */
    private int loginErrorType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is looked up by name through Helper.getLayoutId rather than by a generated
        // id.
        return inflater.inflate(Helper.getLayoutId(activity,"rm_fragment_login_by_pwd"),container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // verifyError must run before initView, because initView reads loginErrorType and the
        // restored strings.
        verifyError();
        initView();
    }

    private void verifyError (){
        loginErrorType = sdk.info.getLoginErrorType();
        if (loginErrorType == 1){
            userNameStr = sdk.info.getUserNameStr();
            userPwdStr = sdk.info.getUserPwdStr();
            loginWayStr = sdk.info.getLoginWayStr();
            loginNameStr = sdk.info.getLoginNameStr();
            // Resetting the type to 0 makes the restore one-shot, so a later recreation of this
            // fragment falls back to sdk.account.
            sdk.info.setLoginErrorType(0);
        }
    }

    private void initView (){
        edit_login_name = findViewById(Helper.getResId(activity,"edit_login_name"));
        edit_login_pwd = findViewById(Helper.getResId(activity,"edit_login_pwd"));
        iv_login_showpwd = findViewById(Helper.getResId(activity,"iv_login_showpwd"));
        tv_login_regist = findViewById(Helper.getResId(activity,"tv_login_regist"));
        tv_login_forgetpwd = findViewById(Helper.getResId(activity,"tv_login_forgetpwd"));
        btn_login_now = findViewById(Helper.getResId(activity,"btn_login_now"));
        btn_login_um = findViewById(Helper.getResId(activity,"btn_login_um"));
        layout_login_phone = findViewById(Helper.getResId(activity,"layout_login_phone"));
        layout_login_wx = findViewById(Helper.getResId(activity,"layout_login_wx"));
        layout_login_taptap = findViewById(Helper.getResId(activity,"layout_login_taptap"));

        layout_agreement = findViewById(Helper.getResId(activity,"layout_agreement"));
        cb_agreement = findViewById(Helper.getResId(activity,"cb_agreement"));
        tv_agreement = findViewById(Helper.getResId(activity,"tv_agreement"));

        LocalStorage ls = LocalStorage.getInstance(activity);
        // The agreement state persists under loginAgreement and defaults to unchecked.
        cb_agreement.setChecked(ls.getBoolean("loginAgreement",false));


        if (sdk.isWXLogin){
            layout_login_wx.setVisibility(View.VISIBLE);
        }else {
            layout_login_wx.setVisibility(View.GONE);
        }
        if (sdk.isTapLogin){
            layout_login_taptap.setVisibility(View.VISIBLE);
        }else{
            layout_login_taptap.setVisibility(View.GONE);
        }
        if (sdk.isUMLogin){
            btn_login_um.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the um button's space in the layout, whereas the wx and tap rows use
            // GONE and collapse.
            btn_login_um.setVisibility(View.INVISIBLE);
        }
        if (loginErrorType==1){
            // Ways 3 and 5 are set by the wx and tap success paths. Their saved values are shown
            // only while loginRememberPwd is true, and those same paths set the flag to false.
            if (loginWayStr.equals("3") || loginWayStr.equals("5")){
                if (ls.getBoolean("loginRememberPwd", false)){
                    edit_login_name.setText(loginNameStr);
                    edit_login_pwd.setText(userPwdStr);
                }else{
                    edit_login_name.setText("");
                    edit_login_pwd.setText("");
                }
            }else{
                edit_login_name.setText(loginNameStr);
                edit_login_pwd.setText(userPwdStr);
            }
        }else {
            // With no failed login and no account, the fields keep whatever the layout gives them.
            if (sdk.account != null) {
                if (sdk.account.getLoginWay().equals("3") || sdk.account.getLoginWay().equals("5")) {
                    if (ls.getBoolean("loginRememberPwd", false)) {
                        edit_login_name.setText(sdk.account.getLoginName());
                        edit_login_pwd.setText(sdk.account.getUserPwd());
                    } else {
                        edit_login_name.setText("");
                        edit_login_pwd.setText("");
                    }
                }else {
                    // Text typed on an earlier attempt is stored in sdk.inputUserNameStr and
                    // sdk.inputUserPwdStr by the login button, and it takes priority over the
                    // account's saved name and password.
                    if (!StringUtil.isEmpty(sdk.inputUserNameStr)) {
                        edit_login_name.setText(sdk.inputUserNameStr);
                    } else {
                        edit_login_name.setText(sdk.account.getLoginName());
                    }
                    if (!StringUtil.isEmpty(sdk.inputUserPwdStr)) {
                        edit_login_pwd.setText(sdk.inputUserPwdStr);
                    } else {
                        edit_login_pwd.setText(sdk.account.getUserPwd());
                    }
                }
            }
        }
        tv_agreement.setText("《隐私政策&用户协议》");
        onClick();
    }

    /**
     * Wires every listener. initView calls it once, after the fields are filled.
     */
    public void onClick (){

        iv_login_showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInputTransMethod(edit_login_pwd);
            }
        });

        tv_login_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    goForgetPwd();
                }
            }
        });
        btn_login_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    // Password login is refused with a toast until the agreement box is checked.
                    if (cb_agreement.isChecked()){
                        // The trimmed input is saved to sdk before validation, so even a rejected
                        // entry is prefilled next time for accounts whose way is not 3 or 5.
                        sdk.inputUserNameStr = edit_login_name.getText().toString().trim();
                        sdk.inputUserPwdStr = edit_login_pwd.getText().toString().trim();
                        userNameStr = edit_login_name.getText().toString().trim();
                        userPwdStr = edit_login_pwd.getText().toString().trim();
                        // Rejects names under 4 characters and passwords under 6 characters,
                        // measured after trimming. For example, " abc " trims to 3 characters and
                        // shows the account-length toast.
                        if (userNameStr.length() < 4){
                            sdk.makeToast("账号长度为4到16位");
                        }else if (userPwdStr.length() < 6){
                            sdk.makeToast("密码长度为6到16位");
                        }else {
                            goLogin();
                        }
                    }else{
                        Toast.makeText(activity,"请先同意隐私政策&用户协议",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_login_um.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    if (cb_agreement.isChecked()){
                        goUmLogin();
                    }else{
                        Toast.makeText(activity,"请先同意隐私政策&用户协议",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_login_taptap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    if (cb_agreement.isChecked()){
                        goTapLogin();
                    }else{
                        Toast.makeText(activity,"请先同意隐私政策&用户协议",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    goPhoneLogin();
                }
            }
        });
        layout_login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    if (cb_agreement.isChecked()){
                        goWxLogin();
                    }else{
                        Toast.makeText(activity,"请先同意隐私政策&用户协议",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tv_login_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    goRegist();
                }
            }
        });
        // This listener is not click-guarded: every toggle is written straight to loginAgreement.
        cb_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalStorage ls = LocalStorage.getInstance(activity);
                ls.putBoolean("loginAgreement",cb_agreement.isChecked());
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidHits()){
                    // Opens AgreementDidalog with Constants.YSZC_URL and a dialog style that is
                    // resolved by name.
                    AgreementDidalog dialog = new AgreementDidalog(activity,"温馨提示", Constants.YSZC_URL, Helper.getResStyle(activity,"dialog"),false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Switches between hidden and plain password display and swaps the icon to match. Any other
     * transformation method, null included, leaves the field unchanged.
     */
    public void changeInputTransMethod(EditText edit_text) {
        TransformationMethod tm = edit_text.getTransformationMethod();
        if (tm instanceof HideReturnsTransformationMethod) {
            edit_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_login_showpwd.setBackgroundResource(Helper.getResMipMap(activity,"rm_chakanpwd"));
            // Puts the cursor back at the end of the text after the swap.
            edit_text.setSelection(edit_text.getText().toString().length());
        } else if (tm instanceof PasswordTransformationMethod) {
            edit_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_login_showpwd.setBackgroundResource(Helper.getResMipMap(activity,"rm_buchakan"));
            edit_text.setSelection(edit_text.getText().toString().length());
        }
    }

    /**
     * Posts message 1 to the new fragment's handler before starting it. It then clears
     * loginRememberPwd, so credentials for ways 3 and 5 are not prefilled on return.
     */
    protected void goRegist (){
        LoginByRegistFragment fragment = new LoginByRegistFragment();
        fragment.handler.sendEmptyMessage(1);
        startFragment(fragment);
        LocalStorage ls = LocalStorage.getInstance(activity);
        ls.putBoolean("loginRememberPwd",false);
    }
    protected void goForgetPwd (){
        LoginForgetPwdFragment fragment = new LoginForgetPwdFragment();
        fragment.handler.sendEmptyMessage(1);
        startFragment(fragment);
        LocalStorage ls = LocalStorage.getInstance(activity);
        ls.putBoolean("loginRememberPwd",false);
    }

    protected void goLogin (){

        // When a field is empty, a toast names the first missing one. Calls from the login button
        // have already passed the length checks, which rule this branch out.
        if (!StringUtil.isEmpty(userNameStr) && !StringUtil.isEmpty(userPwdStr)){
            LoginUtilFragment fragment = new LoginUtilFragment();
            // Type 1 with way "1" marks a name-and-password login, and the user name also serves
            // as loginNameStr.
            sdk.info.setType(1);
            sdk.info.setUserNameStr(userNameStr);
            sdk.info.setUserPwdStr(userPwdStr);
            sdk.info.setLoginNameStr(userNameStr);
            sdk.info.setLoginWayStr("1");
            startFragment(fragment);
            LocalStorage ls = LocalStorage.getInstance(activity);
            // Set only on the successful hand-off, not when a field is empty.
            ls.putBoolean("loginRememberPwd",true);
        }else {
            if (StringUtil.isEmpty(userNameStr)) {
                sdk.makeToast("请填写账号");
            } else if (StringUtil.isEmpty(userPwdStr)) {
                sdk.makeToast("请填写密码");
            }
        }

    }
    protected void goPhoneLogin (){
        // Phone login skips the agreement check and leaves loginRememberPwd unchanged.
        LoginByPhoneFragment fragment = new LoginByPhoneFragment();
        fragment.handler.sendEmptyMessage(1);
        startFragment(fragment);

    }
    protected void goWxLogin (){

        // On success the union id becomes the login name, with type 4 and way "3". A cancel shows
        // a toast, and a failure is passed to sdk.notifyLoginFailure.
        sdk.wxLogin(activity, "", new LoginWXListener() {
            @Override
            public void onWXLoginSuccess(String unionid,String name, String headIcon) {
                LoginUtilFragment fragment = new LoginUtilFragment();
                sdk.info.setType(4);
                sdk.info.setWxUnionId(unionid);
                sdk.info.setWxName(name);
                sdk.info.setLoginNameStr(unionid);
                sdk.info.setLoginWayStr("3");
                startFragment(fragment);
            }

            @Override
            public void onWXLoginCancel() {
                sdk.makeToast("授权取消");
            }

            @Override
            public void onWXLoginFailure(int errorCode, String message) {
                sdk.notifyLoginFailure(errorCode,message);
            }
        });
        // Written straight after the request call, whatever the request's outcome.
        LocalStorage ls = LocalStorage.getInstance(activity);
        ls.putBoolean("loginRememberPwd",false);
    }
    protected void goTapLogin (){

        // Follows goWxLogin but uses type 5 and way "5", and stores the tap id and name.
        sdk.taptapLogin(activity, new LoginTapListener() {
            @Override
            public void onTapTapLoginSuccess(String unionid, String name, String headIcon) {
                LoginUtilFragment fragment = new LoginUtilFragment();
                sdk.info.setType(5);
                sdk.info.setTapUnionId(unionid);
                sdk.info.setTapName(name);
                sdk.info.setLoginNameStr(unionid);
                sdk.info.setLoginWayStr("5");
                startFragment(fragment);
            }

            @Override
            public void onTapTapLoginCancel() {
                sdk.makeToast("授权取消");
            }

            @Override
            public void onTapTapLoginFailure(int errorCode, String message) {
                sdk.notifyLoginFailure(errorCode,message);
            }
        });
        LocalStorage ls = LocalStorage.getInstance(activity);
        ls.putBoolean("loginRememberPwd",false);
    }

    protected void goUmLogin (){

        // On success it stores the token with the fixed login name umLogin, type 6 and way "4".
        // This listener has only success and failure callbacks, with no cancel.
        sdk.umLogin(activity, new LoginUMListener() {
            @Override
            public void onUMLoginSuccess(String umToken, String tag) {
                LoginUtilFragment fragment = new LoginUtilFragment();
                sdk.info.setType(6);
                sdk.info.setUmToken(umToken);
                sdk.info.setLoginNameStr("umLogin");
                sdk.info.setLoginWayStr("4");
                startFragment(fragment);
            }

            @Override
            public void onUMLoginFailure(int errorCode, String message) {
                sdk.notifyLoginFailure(errorCode,message);
            }
        });

        LocalStorage ls = LocalStorage.getInstance(activity);
        // Unlike the wx and tap paths, this path sets loginRememberPwd to true.
        ls.putBoolean("loginRememberPwd",true);
    }

    // Consumes the first back key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0){
            return true;
        }
        // Repeated back presses and all other keys are reported as unhandled.
        return false;
    }

    protected boolean isValidHits() {
        // Accepts a click only when more than 1000 ms have passed since the last accepted one, and
        // a rejected click does not move lastClickTime. For example, after an accepted click at
        // 5000, a click at 5800 is rejected and one at 6001 is accepted.
        if ((System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
