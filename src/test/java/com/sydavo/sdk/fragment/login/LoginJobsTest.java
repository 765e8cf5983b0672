package com.sydavo.sdk.fragment.login;

import com.sydavo.sdk.game.RmApiInside;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test a login job, from RmApi.login through the screens to the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    @Test
    public void j4PasswordLogin() throws Exception {
        server.settings.isRealName = 0;
        seedUser("player1", "secret1", "13800000001");
        initSdk();
        openLogin();
        assertTrue(current() instanceof LoginByPwdFragment);
        type("edit_login_name", "player1");
        type("edit_login_pwd", "secret1");
        tap("btn_login_now");
        assertEquals("请先同意隐私政策&用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof LoginByPwdFragment);

        tick("cb_agreement");
        type("edit_login_pwd", "wrong12");
        tap("btn_login_now");
        waitFor(() -> events.contains("fail 2006"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof LoginByPwdFragment);

        type("edit_login_pwd", "secret1");
        tap("btn_login_now");
        waitFor(this::loggedIn);
        String token = RmApiInside.getOkInstance().userInfo.getToken();
        assertEquals("login 100001 player1 " + token, events.get(events.size() - 1));
        assertEquals(32, token.length());
        assertTrue(screen.isFinishing());
    }
}
