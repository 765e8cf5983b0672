/*
 * Checks the real-name screen that follows a password login. toRealNameScreen registers a fresh
 * user on the server, logs in with the password and waits until RealNameFragment is showing. One
 * test walks through the refusals: empty name, empty card, a card the server rejects, and a minor
 * outside the allowed hours, along with the dialogs that last one leaves. The other test lets
 * minors play and checks that login succeeds with the play-hours notice.
 */
package com.sydavo.sdk.fragment.login;

import android.app.Dialog;

import com.sydavo.sdk.game.RmApiInside;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The real-name screen's answers for empty, wrong and minors' id cards. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends LoginTestBase {

    /**
     * Each test passes its own name and phone, so the two registrations on the server differ.
     */
    private void toRealNameScreen(String name, String phone) throws Exception {
        seedUser(name, "secret1", phone);
        initSdk();
        openLogin();
        pwdLogin(name, "secret1");
        waitFor(() -> current() instanceof RealNameFragment);
    }

    @Test
    public void refusedCardsDoNotLogIn() throws Exception {
        toRealNameScreen("minor51", "13800000051");
        tap("layout_realname_submit");
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        type("edit_realname_name", "李四");
        tap("layout_realname_submit");
        assertEquals("身份证号不能为空！", ShadowToast.getTextOfLatestToast());
        // The empty fields are refused on the device, so no verify_id_card request has reached the
        // server yet.
        assertEquals(0, server.requests("/sdk/verify_id_card").size());

        // The server answers this card as wrong, and the screen stays on RealNameFragment for
        // another try.
        type("et_realname_idcard", "110105198001010015");
        tap("layout_realname_submit");
        waitFor(() -> "身份证号码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof RealNameFragment);

        type("et_realname_idcard", MINOR_CARD);
        tap("layout_realname_submit");
        // A minor outside the allowed hours ends in onLoginFailure with 1001, no login callback,
        // and the login activity finishing.
        waitFor(() -> events.contains("fail 1001"));
        assertFalse(loggedIn());
        assertTrue(screen.isFinishing());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(MINOR_TIPS, text(tips));
        // Confirming the minors' notice opens a second dialog carrying the forced-logout text.
        click(view(tips, "dialog_secret_submit"));
        assertEquals(FORCED_TIPS, text(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void minorInPlayHoursLogsInWithTips() throws Exception {
        // With minor play allowed, the same card passes, and isRealNameReport is set once login
        // succeeds.
        server.settings.minorPlayAllowed = true;
        toRealNameScreen("minor52", "13800000052");
        type("edit_realname_name", "李四");
        type("et_realname_idcard", MINOR_CARD);
        tap("layout_realname_submit");
        waitFor(this::loggedIn);
        assertTrue(RmApiInside.isRealNameReport);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(MINOR_TIPS, text(tips));
        click(view(tips, "dialog_secret_submit"));
        assertFalse(tips.isShowing());
        // Confirming only dismisses the notice: no newer dialog appears after it.
        assertEquals(tips, ShadowDialog.getLatestDialog());
    }
}
