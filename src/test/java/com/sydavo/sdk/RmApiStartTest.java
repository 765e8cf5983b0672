/*
 * Drives the SDK's start-up entry points under Robolectric against the local SDK server prepared
 * by SdkTestSupport. It covers the first-start guide that holds back the splash callback, device
 * initialization and signed activation, recovery from a failed start, logout, the agreement dialog
 * and the exit dialog. Each test records the game's callbacks as strings in the shared events
 * list. It then checks them alongside the dialog Robolectric showed last and the JSON bodies the
 * server recorded, in the order the calls were made.
 */
package com.sydavo.sdk;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.GameSDKExitListener;
import com.sydavo.sdk.listener.GameSDKInitListener;
import com.sydavo.sdk.listener.GameSDKLoginListener;
import com.sydavo.sdk.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash guide, J2 init and activation, J14 logout, J23 agreement, J24 exit. */
@RunWith(RobolectricTestRunner.class)
public class RmApiStartTest extends SdkTestSupport {

    /**
     * Records the same strings as the listener in initSdk, so waitFor can look for "init" in the
     * retry test as well.
     */
    private final GameSDKInitListener initListener = new GameSDKInitListener() {
        public void onInitSuccess(boolean verify) { events.add("init"); }
        public void onInitFailure(int code, String msg) { events.add("initFail " + code); }
    };

    @Test
    public void guideOnFirstStartIsRememberedAndSkippedNextTime() {
        // With no stored showGuide flag the splash is held back: the guide dialog comes first and
        // the runnable must not run yet.
        RmApi.onSplash(game, () -> events.add("splash"));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());

        // Cancelling does not close the guide but opens a second, confirming dialog over it; that
        // dialog's submit button dismisses only itself and leaves the guide showing.
        click(view(guide, "btn_guide_cancel"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(guide, ask);
        assertTrue(((TextView) view(ask, "dialog_tips_content")).getText().toString().contains("退出游戏"));
        click(view(ask, "dialog_secret_submit")); // 我再想想
        assertFalse(ask.isShowing());
        assertTrue(guide.isShowing());

        // Confirming closes the guide, but the splash runnable is not called inside the click
        // (events still empty); it only runs once the looper is idled, and the acceptance is saved
        // as showGuide = true.
        click(view(guide, "btn_guide_confirm"));
        assertFalse(guide.isShowing());
        assertTrue(events.isEmpty());
        waitFor(() -> events.contains("splash"));
        assertTrue(LocalStorage.getInstance(game).getBoolean("showGuide", false));

        // With the flag stored, the runnable runs inside onSplash with no idling, and no new
        // dialog appears, because the latest dialog is still the earlier confirmation.
        RmApi.onSplash(game, () -> events.add("splash again"));
        assertTrue(events.contains("splash again"));
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void initRegistersTheDeviceActivatesAndSignsTheFieldsBeforeTheSign() throws Exception {
        // With empty storage, init calls /sdk/initialization exactly once, and that leaves a
        // non-empty id under bc_device_id.
        initSdk();
        assertEquals(1, server.requests("/sdk/initialization").size());
        String deviceId = LocalStorage.getInstance(game).getString("bc_device_id");
        assertFalse(deviceId.isEmpty());

        JsonObject activation = server.requests("/sdk/activation").get(0);
        assertEquals(deviceId, activation.get("device_id").getAsString());
        assertEquals("101", activation.get("game_id").getAsString());
        // The sign is checked by removing it and taking the UTF-8 MD5 of the remaining JSON in
        // Gson's field order; %032x zero-pads the hex, so a digest starting with zero bytes still
        // gives 32 characters.
        String sign = activation.remove("sign").getAsString();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(activation.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void storedDeviceIdSkipsInitialization() throws Exception {
        initSdk();
        // Clearing RmApiInside's statics while keeping LocalStorage acts as a new start that still
        // knows the device id, so the second run activates again (2 calls) without initializing
        // again (still 1).
        resetStatics(RmApiInside.class);
        events.clear();
        initSdk();
        assertEquals(1, server.requests("/sdk/initialization").size());
        assertEquals(2, server.requests("/sdk/activation").size());
    }

    @Test
    public void unknownDeviceAnswers4000AndInitializesAgain() {
        // With an id the server does not know, the test expects activation with that id, then one
        // initialization, then a second activation whose device_id is the newly stored one.
        LocalStorage.getInstance(game).putString("bc_device_id", "forgotten-device");
        initSdk();
        assertEquals(2, server.requests("/sdk/activation").size());
        assertEquals(1, server.requests("/sdk/initialization").size());
        assertEquals(server.requests("/sdk/activation").get(1).get("device_id").getAsString(),
                LocalStorage.getInstance(game).getString("bc_device_id"));
    }

    @Test
    public void retryAfterAFailedStartReachesTheServerWithTheOaidKnown() {
        LocalStorage.getInstance(game).putBoolean("showGuide", true);
        // The guide counts as accepted, so onSplash passes straight through; the server URL then
        // points at a port with no listener, so the init requests cannot connect.
        RmApi.onSplash(game, () -> { });
        Constants.SERVER_URL = "http://127.0.0.1:" + closedPort();
        RmApi.initSDK(game, true, initListener);
        // The failed start ends in a dialog, and by then the oaid is already filled in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(RmApiInside.oaid.isEmpty());

        Constants.SERVER_URL = server.url();
        // Restoring the URL before pressing submit lets the retry reach the server, and the first
        // initialization it records must carry the oaid found earlier.
        click(view(ShadowDialog.getLatestDialog(), "dialog_secret_submit")); // 重新加载
        waitFor(() -> events.contains("init"));
        assertEquals(RmApiInside.oaid, server.requests("/sdk/initialization").get(0).get("oaid").getAsString());
    }

    @Test
    public void logoutReachesTheGame() {
        initSdk();
        RmApi.login(new GameSDKLoginListener() {
            public void onLoginSucess(String uid, String name, String token, String data) { }
            public void onLoginFailure(int code, String msg) { }
            public void onLoginCancelled() { }
            public void onLogoutSucess() { events.add("logout"); }
        });
        // The flag is set by hand so logout can be seen clearing it; reading it back with default
        // true shows that false was written.
        LocalStorage.getInstance(game).putBoolean("isLoginSuccess", true);
        RmApi.logout();
        assertTrue(events.contains("logout"));
        assertFalse(LocalStorage.getInstance(game).getBoolean("isLoginSuccess", true));
    }

    @Test
    public void agreementShowsBothTabsAndCloses() {
        initSdk();
        RmApi.showAgreement(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) view(dialog, "dialog_tips_content");
        // The agreement opens on YSZC_URL; each tab button loads its own URL into the same
        // WebView, and btn_close dismisses the dialog.
        assertEquals(Constants.YSZC_URL, shadowOf(page).getLastLoadedUrl());
        click(view(dialog, "dialog_secret_yhxy"));
        assertEquals(Constants.YHXY_URL, shadowOf(page).getLastLoadedUrl());
        click(view(dialog, "dialog_secret_yszc"));
        assertEquals(Constants.YSZC_URL, shadowOf(page).getLastLoadedUrl());
        click(view(dialog, "btn_close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogButtonsReachTheGame() {
        initSdk();
        GameSDKExitListener exit = new GameSDKExitListener() {
            public void onExit() { events.add("exit"); }
            public void onExitQuit() { events.add("stay"); }
        };
        // Two exit dialogs in turn: ok should report onExit and quit should report onExitQuit, so
        // the last two events are exit then stay.
        RmApi.exitGame(game, exit);
        click(view(ShadowDialog.getLatestDialog(), "dialog_exit_ok"));
        RmApi.exitGame(game, exit);
        click(view(ShadowDialog.getLatestDialog(), "dialog_exit_quit"));
        assertEquals("exit", events.get(events.size() - 2));
        assertEquals("stay", events.get(events.size() - 1));
    }

    /**
     * Binds an ephemeral port and closes the socket when the try block ends, returning a port
     * number with nothing listening on it.
     */
    private static int closedPort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
