/*
 * Checks the input validation of the password, registration, phone and forgotten-password forms.
 * Each refused tap must show the expected toast and leave the same fragment current. The requests
 * counter over five endpoints shows that refused taps sent nothing. Where seeding has already
 * reached the server, the count is taken first and compared afterwards. Code buttons must also
 * stay clickable when the server rejects a phone number.
 */
package com.sydavo.sdk.fragment.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The input checks of each login form: a refused input shows its reason, sends nothing and stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormsTest extends LoginTestBase {

    /**
     * Taps the button, then checks the latest toast and that the current fragment is still of
     * screenType.
     */
    private void refused(String button, String reason, Class<?> screenType) throws Exception {
        tap(button);
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
        assertTrue(screenType.isInstance(current()));
    }

    /**
     * Sums the requests recorded on the five endpoints the forms can call, so one equality shows
     * whether a tap reached the server.
     */
    private int requests() {
        int n = 0;
        for (String p : new String[]{"/api/send", "/sdk/reg", "/sdk/login_main/pwdlogin", "/sdk/login_main/mblogin", "/sdk/change_password"}) {
            n += server.requests(p).size();
        }
        return n;
    }

    @Test
    public void passwordForm() throws Exception {
        initSdk();
        openLogin();
        tick("cb_agreement");
        type("edit_login_name", "abc");
        type("edit_login_pwd", "secret1");
        // A 3-character name fails the 4 to 16 length check even with a valid password and a
        // ticked agreement.
        refused("btn_login_now", "账号长度为4到16位", LoginByPwdFragment.class);
        // The spaces stay in the typed text; " 12345 " is 7 characters as typed but is still
        // refused as too short, so the test expects the password to be trimmed to 5 before it is
        // counted.
        type("edit_login_name", " abcd ");
        type("edit_login_pwd", " 12345 ");
        refused("btn_login_now", "密码长度为6到16位", LoginByPwdFragment.class);
        // Clicking the ticked box unticks it, so with valid inputs the only refusal left is the
        // agreement.
        click(v("cb_agreement"));
        type("edit_login_pwd", "123456");
        refused("btn_login_now", "请先同意隐私政策&用户协议", LoginByPwdFragment.class);
        assertEquals(0, requests());

        EditText pwd = (EditText) v("edit_login_pwd");
        // Each click on the eye icon swaps the field between showing and hiding the password.
        click(v("iv_login_showpwd"));
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(v("iv_login_showpwd"));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerForm() throws Exception {
        seedUser("taken01", "secret1", "13800000021");
        initSdk();
        openLogin();
        tap("tv_login_regist");
        // Seeding has already sent requests, so later counts are compared to this baseline.
        int seeded = requests();
        refused("tv_regist_verify_code", "请输入手机号", LoginByRegistFragment.class);
        assertEquals(seeded, requests());
        type("edit_regist_phone", "13800000021");
        // The server rejects a number that is already registered, and the code button must stay
        // clickable instead of starting its countdown.
        tap("tv_regist_verify_code");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(v("tv_regist_verify_code").isClickable());

        seeded = requests();
        tick("cb_agreement2");
        type("edit_regist_name", "abc");
        type("edit_regist_pwd", "secret2");
        refused("btn_regist_now", "账号长度为4到16位", LoginByRegistFragment.class);
        type("edit_regist_name", "abcd");
        type("edit_regist_pwd", "12345");
        refused("btn_regist_now", "密码长度为6到16位", LoginByRegistFragment.class);
        type("edit_regist_pwd", "123456");
        // Register checks in this order: name length, password length, phone, code, then
        // agreement.
        type("edit_regist_phone", "");
        refused("btn_regist_now", "请填写手机号", LoginByRegistFragment.class);
        type("edit_regist_phone", "13800000022");
        refused("btn_regist_now", "请填写验证码", LoginByRegistFragment.class);
        type("edit_regist_verify", "123456");
        click(v("cb_agreement2"));
        refused("btn_regist_now", "请先同意隐私政策&用户协议", LoginByRegistFragment.class);
        assertEquals(seeded, requests());
    }

    @Test
    public void phoneForm() throws Exception {
        initSdk();
        openLogin();
        tap("layout_login_phone");
        type("edit_login_phone", "13800000031");
        // The phone form checks the agreement before the code, and a phone of a single space
        // counts as empty.
        refused("btn_login_phone", "请先同意隐私政策&用户协议", LoginByPhoneFragment.class);
        tick("cb_agreement1");
        refused("btn_login_phone", "请填写验证码", LoginByPhoneFragment.class);
        type("edit_login_phone", " ");
        type("edit_login_verify", "123456");
        refused("btn_login_phone", "请填写手机号", LoginByPhoneFragment.class);
        assertEquals(0, requests());
        type("edit_login_phone", "13800000031");
        // The server rejects an unknown phone when a code is asked for, and the button stays
        // clickable.
        tap("tv_login_verify_code");
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(v("tv_login_verify_code").isClickable());
    }

    @Test
    public void forgotPasswordForm() throws Exception {
        seedUser("player41", "secret41", "13800000041");
        initSdk();
        openLogin();
        tap("tv_login_forgetpwd");
        // The forgotten-password form is compared to this baseline for the same reason as
        // register.
        int seeded = requests();
        refused("btn_forgetpwd", "请输入手机号", LoginForgetPwdFragment.class);
        type("edit_forgetpwd_phone", "13800000041");
        type("edit_forgetpwd_newpwd", "newpass41");
        refused("btn_forgetpwd", "请填写验证码", LoginForgetPwdFragment.class);
        type("edit_forgetpwd_verify", "000000");
        type("edit_forgetpwd_newpwd", "12345");
        // With a code present, a 5-character new password is still refused.
        refused("btn_forgetpwd", "密码长度为6到16位", LoginForgetPwdFragment.class);
        assertEquals(seeded, requests());

        type("edit_forgetpwd_newpwd", "newpass41");
        // The wrong code does reach the server, and its error keeps the user on this form; the
        // password-login link then returns to the password form.
        tap("btn_forgetpwd");
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof LoginForgetPwdFragment);
        tap("layout_forgetpwd_pwdlogin");
        assertTrue(current() instanceof LoginByPwdFragment);
    }
}
