/*
 * Runs each login job end to end: RmApi.login opens the login screens, the test works the views,
 * and the game listener's callbacks land in events as strings such as "login <uid> <name> <token>"
 * or "fail <code>". lastEvent reads the newest string, and token reads the token held by the ready
 * RmApiInside, so each success check matches the callback against the SDK's own state. All but the
 * adult real-name and anti-addiction tests set the server's isRealName to 0. Those two keep the
 * server default and follow the real-name screens instead.
 */
package com.sydavo.sdk.fragment.login;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.db.AccountDao;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One test a login job, from RmApi.login through the screens to the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    /**
     * Throws IndexOutOfBoundsException if nothing was recorded yet.
     */
    private String lastEvent() {
        return events.get(events.size() - 1);
    }

    /**
     * The logged-in user's token as the SDK holds it, used to build the expected callback string.
     */
    private String token() {
        return RmApiInside.getOkInstance().userInfo.getToken();
    }

    @Test
    public void j3ScreenForNewSwitchedAndReturningUser() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player3", "secret3", "13800000003");
        initSdk();
        openLogin();
        pwdLogin("player3", "secret3");
        waitFor(this::loggedIn);

        // A second login in the same run opens the password form pre-filled with the last name and
        // password.
        events.clear();
        openLogin();
        assertTrue(current() instanceof LoginByPwdFragment);
        assertEquals("player3", text("edit_login_name"));
        assertEquals("secret3", text("edit_login_pwd"));

        // After a restart the stored account is shown on the util screen and logs in by itself,
        // but only after more than 1.9 s: up to then pwdlogin still has its single earlier
        // request, and the second comes later.
        restart();
        openLogin();
        assertTrue(current() instanceof LoginUtilFragment);
        assertEquals("账号：player3", text("tv_login_type"));
        idle(1900);
        assertEquals(1, server.requests("/sdk/login_main/pwdlogin").size());
        waitFor(this::loggedIn);
        assertEquals("login 100001 player3 " + token(), lastEvent());
        assertEquals(2, server.requests("/sdk/login_main/pwdlogin").size());
    }

    @Test
    public void j4PasswordLogin() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player1", "secret1", "13800000001");
        initSdk();
        openLogin();
        assertTrue(current() instanceof LoginByPwdFragment);
        type("edit_login_name", "player1");
        type("edit_login_pwd", "secret1");
        // The agreement box is not ticked, so this first tap is refused before any request is
        // sent.
        tap("btn_login_now");
        assertEquals("请先同意隐私政策&用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof LoginByPwdFragment);

        // A wrong password yields fail 2006 and its toast, and the form keeps the typed password.
        pwdLogin("player1", "wrong12");
        waitFor(() -> events.contains("fail 2006"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof LoginByPwdFragment);
        assertEquals("wrong12", text("edit_login_pwd"));

        pwdLogin("player1", "secret1");
        waitFor(this::loggedIn);
        assertEquals("login 100001 player1 " + token(), lastEvent());
        // The token is 32 characters, and the login screen finishes once the game is told.
        assertEquals(32, token().length());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j5Register() throws Exception {
        server.settings.isRealName = 0;
        initSdk();
        openLogin();
        tap("tv_login_regist");
        assertTrue(current() instanceof LoginByRegistFragment);
        type("edit_regist_phone", "13800000005");
        tap("tv_regist_verify_code");
        // The code button starts counting down from 59 s and is disabled; one more idled second
        // shows 58.
        waitFor(() -> text("tv_regist_verify_code").equals("已发送(59秒)"));
        assertFalse(v("tv_regist_verify_code").isClickable());
        idle(1000);
        assertEquals("已发送(58秒)", text("tv_regist_verify_code"));

        // The server's last code for the number is typed in, and the registration request must
        // carry it as verify_code.
        String code = server.lastCode("13800000005");
        type("edit_regist_name", "newbie5");
        type("edit_regist_pwd", "secret5");
        type("edit_regist_verify", code);
        tick("cb_agreement2");
        tap("btn_regist_now");
        waitFor(this::loggedIn);
        assertEquals("login 100001 newbie5 " + token(), lastEvent());
        assertEquals(code, server.requests("/sdk/reg").get(0).get("verify_code").getAsString());
    }

    @Test
    public void j6PhoneCodeLogin() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player6", "secret6", "13800000006");
        initSdk();
        openLogin();
        tap("layout_login_phone");
        assertTrue(current() instanceof LoginByPhoneFragment);
        type("edit_login_phone", "13800000006");
        tap("tv_login_verify_code");
        waitFor(() -> text("tv_login_verify_code").startsWith("已发送"));
        // The second recorded code request, the one from this form, carries code type "2".
        assertEquals("2", server.requests("/api/send").get(1).get("code").getAsString());
        type("edit_login_verify", server.lastCode("13800000006"));
        tick("cb_agreement1");
        tap("btn_login_phone");
        waitFor(this::loggedIn);
        assertEquals("login 100001 player6 " + token(), lastEvent());
    }

    @Test
    public void j7ForgotPassword() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player7", "secret7", "13800000007");
        initSdk();
        openLogin();
        tap("tv_login_forgetpwd");
        assertTrue(current() instanceof LoginForgetPwdFragment);
        type("edit_forgetpwd_phone", "13800000007");
        tap("tv_forgetpwd_verify_code");
        waitFor(() -> text("tv_forgetpwd_verify_code").startsWith("已发送"));
        type("edit_forgetpwd_verify", server.lastCode("13800000007"));
        type("edit_forgetpwd_newpwd", "newpass7");
        tap("btn_forgetpwd");
        // A successful reset returns to the password form, where the new password then logs in.
        waitFor(() -> current() instanceof LoginByPwdFragment);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        pwdLogin("player7", "newpass7");
        waitFor(this::loggedIn);
        assertEquals("login 100001 player7 " + token(), lastEvent());
    }

    @Test
    public void j8AccountSwitch() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player8", "secret8", "13800000008");
        seedUser("other88", "secret88", "13800000088");
        initSdk();
        openLogin();
        pwdLogin("player8", "secret8");
        waitFor(this::loggedIn);

        restart();
        openLogin();
        assertTrue(current() instanceof LoginUtilFragment);
        // Switching account from the util screen opens the password form and stops the automatic
        // login: after 3 s only the first pwdlogin request is recorded.
        tap("layout_change_account");
        assertTrue(current() instanceof LoginByPwdFragment);
        idle(3000);
        assertEquals(1, server.requests("/sdk/login_main/pwdlogin").size());

        pwdLogin("other88", "secret88");
        waitFor(this::loggedIn);
        assertEquals("login 100002 other88 " + token(), lastEvent());
        // Both accounts are kept, and the newly logged-in one is stored first with indexnum 1.
        List<NativeAccountInfor> stored = new AccountDao(game).getAll();
        assertEquals(2, stored.size());
        assertEquals("100002", stored.get(0).getUserId());
        assertEquals(1, stored.get(0).getIndexNum());
    }

    @Test
    public void j9WeChatLogin() throws Exception {
        server.settings.isRealName = 0;
        Constants.WX_API_URL = server.url();
        initSdk();
        openLogin();
        tick("cb_agreement");
        tap("layout_login_wx");
        // The button only reports that WeChat is missing, so the test feeds the responses straight
        // into WXEntryActivity.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat answers through <package>.wxapi.WXEntryActivity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode -2 only shows a cancel toast, -4 reaches the game as fail -4, and 0 with a code
        // starts the code exchange.
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        resp.errCode = -4;
        entry.onResp(resp);
        assertEquals("fail -4", lastEvent());
        resp.errCode = 0;
        resp.code = "wxcode9";
        entry.onResp(resp);
        waitFor(this::loggedIn);
        // The code goes to the access_token endpoint at WX_API_URL, and the openid then sent to
        // wxlogin is expected to start with "o".
        assertEquals("wxcode9", server.requests("/sns/oauth2/access_token").get(0).get("code").getAsString());
        String unionid = server.requests("/sdk/login_main/wxlogin").get(0).get("openid").getAsString();
        assertTrue(unionid, unionid.startsWith("o"));
        assertEquals("login 100001 wx100001 " + token(), lastEvent());
    }

    @Test
    public void j10TapTapLogin() throws Exception {
        server.settings.isRealName = 0;
        initSdk();
        openLogin();
        tick("cb_agreement");
        tap("layout_login_taptap");
        // The TapTap button starts logging in at once, with the status label showing the TapTap
        // account type while it runs.
        assertEquals("TapTap授权账号", text("tv_login_type"));
        waitFor(this::loggedIn);
        assertTrue(server.requests("/sdk/login_main/taplogin").get(0).get("tap_user_id").getAsString().startsWith("tap_"));
        assertEquals("login 100001 tap100001 " + token(), lastEvent());
    }

    @Test
    public void j11OneClickLogin() throws Exception {
        server.settings.isRealName = 0;
        initSdk();
        openLogin();
        tick("cb_agreement");
        tap("btn_login_um");
        assertEquals("一键登录账号", text("tv_login_type"));
        waitFor(this::loggedIn);
        // The one-click login sends a 32-character um_token.
        assertEquals(32, server.requests("/sdk/login_main/umlogin").get(0).get("um_token").getAsString().length());
        assertEquals("login 100001 um100001 " + token(), lastEvent());
    }

    @Test
    public void j12RealNameAdult() throws Exception {
        seedUser("player12", "secret12", "13800000012");
        initSdk();
        openLogin();
        pwdLogin("player12", "secret12");
        // With the server's real-name requirement left on, the login stops at the real-name form
        // and is not complete until the card is verified.
        waitFor(() -> current() instanceof RealNameFragment);
        assertFalse(loggedIn());
        type("edit_realname_name", "张三");
        type("et_realname_idcard", ADULT_CARD);
        tap("layout_realname_submit");
        waitFor(this::loggedIn);
        JsonObject sent = server.requests("/sdk/verify_id_card").get(0);
        // The verify request names the user by id, and an adult card leaves isRealNameReport
        // false.
        assertEquals("100001", sent.get("user_id").getAsString());
        assertEquals("login 100001 player12 " + token(), lastEvent());
        assertTrue(screen.isFinishing());
        assertFalse(RmApiInside.isRealNameReport);
    }

    @Test
    public void j13AntiAddictionDialogs() throws Exception {
        initSdk();
        RmApi.login(gameListener);
        RmApiInside sdk = RmApiInside.getOkInstance();

        // Asking for the forced tips twice reuses the same dialog rather than stacking a second
        // one.
        sdk.showLoginAddictionTips();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(FORCED_TIPS, text(first));
        sdk.showLoginAddictionTips();
        assertEquals(first, ShadowDialog.getLatestDialog());
        click(view(first, "dialog_secret_submit"));
        assertFalse(first.isShowing());

        // Closing the minor tips brings the forced tips up next, and closing those does not log
        // the game out.
        sdk.showAddictionLoginTips(true);
        Dialog minor = ShadowDialog.getLatestDialog();
        assertEquals(MINOR_TIPS, text(minor));
        click(view(minor, "dialog_secret_submit"));
        assertFalse(minor.isShowing());
        assertEquals(FORCED_TIPS, text(ShadowDialog.getLatestDialog()));
        click(view(ShadowDialog.getLatestDialog(), "dialog_secret_submit"));
        assertFalse(events.contains("logout"));

        // The tips from showAddictionTips, in contrast, log the game out when submitted.
        sdk.showAddictionTips();
        assertEquals(FORCED_TIPS, text(ShadowDialog.getLatestDialog()));
        click(view(ShadowDialog.getLatestDialog(), "dialog_secret_submit"));
        assertEquals("logout", lastEvent());
    }
}
