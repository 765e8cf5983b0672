/*
 * Covers two branches of the login flow against the local server. The first is how the real-name
 * result of an adult or a minor decides between finishing the login, refusing it with 1001 and a
 * forced tips dialog, or letting a minor play with a warning. The second is where failed
 * registration, phone and TapTap logins leave the user afterwards.
 */
package com.sydavo.sdk.fragment.login;

import android.app.Dialog;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginUtilFragment's branches: the real-name answer of a login, and where a failed login returns. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchesTest extends LoginTestBase {

    @Test
    public void realNameAnswerOfLogin() throws Exception {
        // Both users get their real-name record before init, so the later logins skip the
        // real-name form.
        seedUser("adult61", "secret61", "13800000061");
        seedRealName("100001", ADULT_CARD);
        seedUser("minor62", "secret62", "13800000062");
        seedRealName("100002", MINOR_CARD);
        initSdk();
        openLogin();
        pwdLogin("adult61", "secret61");
        waitFor(this::loggedIn);
        assertFalse(RmApiInside.isRealNameReport);

        events.clear();
        openLogin();
        pwdLogin("minor62", "secret62");
        // The minor is refused: the game gets fail 1001, the login screen finishes, and a forced
        // tips dialog stays up until it is submitted.
        waitFor(() -> events.contains("fail 1001"));
        assertTrue(screen.isFinishing());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(FORCED_TIPS, text(forced));
        click(view(forced, "dialog_secret_submit"));

        // Once the server allows minors, the same login succeeds, sets isRealNameReport and shows
        // the minor tips instead.
        server.settings.minorPlayAllowed = true;
        openLogin();
        pwdLogin("minor62", "secret62");
        waitFor(this::loggedIn);
        assertTrue(RmApiInside.isRealNameReport);
        assertEquals(MINOR_TIPS, text(ShadowDialog.getLatestDialog()));
        assertEquals(2, server.requests("/sdk/verify_id_card").size());  // the seeds only: no real-name screen
    }

    @Test
    public void failedLoginsReturnToTheirForm() throws Exception {
        initSdk();
        openLogin();
        tap("tv_login_regist");
        type("edit_regist_name", "newbie71");
        type("edit_regist_pwd", "secret71");
        type("edit_regist_phone", "13800000071");
        type("edit_regist_verify", "000000");
        tick("cb_agreement2");
        tap("btn_regist_now");
        // The status line changes as soon as the button is tapped, before the server answers with
        // 2003.
        assertEquals("正在注册...", text("tv_login_account"));
        waitFor(() -> events.contains("fail 2003"));
        // After the failure the registration form is back with its name and code still filled in.
        assertTrue(current() instanceof LoginByRegistFragment);
        assertEquals("newbie71", text("edit_regist_name"));
        assertEquals("000000", text("edit_regist_verify"));

        tap("tv_regist_login");
        tap("layout_login_phone");
        type("edit_login_phone", "13800000072");
        type("edit_login_verify", "123456");
        tick("cb_agreement1");
        tap("btn_login_phone");
        waitFor(() -> events.contains("fail 2007"));
        // A failed phone login returns to the phone form and keeps the typed number.
        assertTrue(current() instanceof LoginByPhoneFragment);
        assertEquals("13800000072", text("edit_login_phone"));

        tap("layout_login_pwd");
        tap("layout_login_taptap");
        assertEquals("TapTap授权账号", text("tv_login_type"));
        // Redirecting the server URL while the TapTap login is pending; the test expects it to end
        // on the password form with an empty name and no login.
        Constants.SERVER_URL = server.url() + "/down";
        waitFor(() -> current() instanceof LoginByPwdFragment);
        assertFalse(loggedIn());
        assertEquals("", text("edit_login_name"));
    }
}
