/*
 * Drives the SDK's login screens as a player would. openLogin calls RmApi.login, builds the
 * LoginActivity from the intent the game activity started, and idles the main looper. The later
 * helpers find views by id name in that screen's window, type into them, tick and tap them, and
 * read the current fragment. Each game callback lands as a string in the shared events list, which
 * loggedIn scans. seedUser and seedRealName post JSON straight to the test server, so accounts
 * exist before the SDK is used. openLogin must run before any helper that reads screen.
 */
package com.sydavo.sdk.fragment.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.SdkTestSupport;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.GameSDKLoginListener;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens from RmApi.login against the stand-in server; events hold the game's callbacks. */
public abstract class LoginTestBase extends SdkTestSupport {

    /**
     * RealNameTest submits MINOR_CARD to get the server's answer for a minor.
     */
    protected static final String ADULT_CARD = "110105198001010016", MINOR_CARD = "110105201501010025";
    /**
     * The dialog texts are compared with assertEquals, so any change to the SDK's wording must be
     * copied here exactly.
     */
    protected static final String FORCED_TIPS = "您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。";
    protected static final String MINOR_TIPS = "未成年人用户仅可周五、周六、周日和法定节假日每日20时至21时体验游戏，其他时间段禁用，请合理安排游戏时间，做适当身体活动。";

    /**
     * openLogin sets this field, and every view helper reads it, so those helpers throw a
     * NullPointerException until openLogin has run.
     */
    protected LoginActivity screen;

    /**
     * Each callback appends one line to events, and the tests match on prefixes such as "login "
     * and "fail 1001". The formats here are part of what the tests check.
     */
    protected final GameSDKLoginListener gameListener = new GameSDKLoginListener() {
        public void onLoginSucess(String uid, String name, String token, String data) {
            events.add("login " + uid + " " + name + " " + token);
        }
        public void onLoginFailure(int code, String msg) { events.add("fail " + code); }
        public void onLoginCancelled() { events.add("cancel"); }
        public void onLogoutSucess() { events.add("logout"); }
    };

    /** RmApi.login, then the LoginActivity it started. */
    protected LoginActivity openLogin() {
        RmApi.login(gameListener);
        // getNextStartedActivity also removes the intent from the queue, so each openLogin needs
        // its own RmApi.login.
        Intent intent = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idling runs work the activity posted, such as fragment transactions, so the first
        // fragment is in place before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    protected BaseFragment current() {
        // Idling first lets pending fragment switches finish, so mCurrentFragment is the latest
        // fragment and not the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.mCurrentFragment;
    }

    protected View v(String id) {
        return view(screen.getWindow().getDecorView(), id);
    }

    protected void type(String id, String text) {
        ((EditText) v(id)).setText(text);
    }

    protected void tick(String id) {
        // tick clicks only when the box is unchecked, so calling it twice leaves the box checked
        // instead of toggling it off.
        if (!((CheckBox) v(id)).isChecked()) click(v(id));
    }

    /** Clicks as a player who waited out the screen's one-second click throttle (kept in real time). */
    protected void tap(String id) throws Exception {
        // getDeclaredFields sees only fields declared on the fragment's own class, so a
        // lastClickTime inherited from a superclass is not reset here.
        for (Field f : current().getClass().getDeclaredFields()) {
            if (f.getName().equals("lastClickTime")) {
                f.setAccessible(true);
                // Zero makes any real elapsed time look longer than the throttle. Note that
                // current() idles the looper again on each call.
                f.setLong(current(), 0);
            }
        }
        click(v(id));
    }

    protected String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    protected String text(Dialog dialog) {
        return ((TextView) view(dialog, "dialog_tips_content")).getText().toString();
    }

    /** Password login on the password screen with the agreement ticked. */
    protected void pwdLogin(String name, String pwd) throws Exception {
        // The method fails fast if the flow did not land on the password screen, instead of typing
        // into views that may be missing.
        assertTrue(current() instanceof LoginByPwdFragment);
        tick("cb_agreement");
        type("edit_login_name", name);
        type("edit_login_pwd", pwd);
        tap("btn_login_now");
    }

    /** The game starts again: a fresh RmApiInside (the stored accounts stay), splash and init. */
    protected void restart() throws Exception {
        resetStatics(RmApiInside.class);
        // Clearing events keeps callbacks from before the restart from satisfying loggedIn
        // afterwards.
        events.clear();
        initSdk();
    }

    protected void idle(long ms) {
        // idleFor advances the looper's clock and runs the delayed posts due in that window. No
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected boolean loggedIn() {
        // The result is true once any login callback has been recorded since events was last
        // cleared.
        return events.stream().anyMatch(e -> e.startsWith("login "));
    }

    /** Registers an account on the stand-in server (SMS code, then /sdk/reg) as another device would. */
    protected void seedUser(String name, String pwd, String phone) throws IOException {
        // This request makes the server issue an SMS code for the phone. lastCode then reads that
        // code so the registration can quote it.
        post("/api/send", "{\"phone\":\"" + phone + "\",\"code\":\"1\"}");
        String answer = post("/sdk/reg", "{\"user_name\":\"" + name + "\",\"password\":\"" + pwd + "\",\"mobile\":\""
                + phone + "\",\"verify_code\":\"" + server.lastCode(phone) + "\"}");
        // The raw answer is the assertion message, so a refused registration shows the server's
        // reply.
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    /** Real-name record on the stand-in server for a user registered before. */
    protected void seedRealName(String userId, String card) throws IOException {
        post("/sdk/verify_id_card", "{\"user_id\":\"" + userId + "\",\"real_name\":\"王五\",\"card_id\":\"" + card + "\"}");
    }

    private String post(String path, String json) throws IOException {
        // Each post opens its own connection, and setDoOutput makes HttpURLConnection send the
        // body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an HTTP error status, and that exception
        // reaches the caller.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
