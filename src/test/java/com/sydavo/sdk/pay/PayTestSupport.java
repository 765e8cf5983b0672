/*
 * Shared base for the pay and report tests. login registers the fixed account player1 on the test
 * server, can record a real-name card for an adult or a minor, and logs in through the real
 * LoginActivity by typing into its views. startPay then opens PaymentActivity the way the game
 * would. userId from the registration answer and the events list written by both listeners are
 * what the tests check against. The helpers post JSON to the server and fail on any nonzero code,
 * fetch pages, and find the showing dialog that holds a view. They also push back the startPay
 * throttle and build id card numbers with a correct check character for a chosen birth date.
 */
package com.sydavo.sdk.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.SdkTestSupport;
import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.GameSDKLoginListener;
import com.sydavo.sdk.listener.GameSDKPayResultListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A player registered on the stand-in server and logged in through the real password screen. */
public abstract class PayTestSupport extends SdkTestSupport {

    /**
     * login sets this from the registration answer, so it is null until login has run.
     */
    protected String userId;

    /**
     * Each callback appends one line to events, and tests match these exact strings.
     */
    protected final GameSDKPayResultListener payListener = new GameSDKPayResultListener() {
        public void onPaySucess(String order, String product) { events.add("paid"); }
        public void onPayFail(String order, String product, String msg) { events.add("payFail " + msg); }
        public void onPayCancel(String order, String product) { events.add("payCancel"); }
    };

    /** Registers "player1" (an adult's or a minor's id card when real name is wanted), then logs in. */
    protected void login(Boolean adult) {

        // initSdk runs before login, because RmApi.login needs the initialised SDK.
        initSdk();
        // The server issues an SMS code for the phone, and lastCode reads it back for the
        // registration.
        post("/api/send", "{\"phone\":\"13800000001\",\"code\":\"1\"}");
        JsonObject reg = post("/sdk/reg", "{\"user_name\":\"player1\",\"password\":\"secret1\",\"mobile\":\"13800000001\",\"verify_code\":\""
                + server.lastCode("13800000001") + "\"}");
        userId = reg.getAsJsonObject("data").get("user_id").getAsString();
        // A null argument skips the real-name record. true gives a birth date 30 years back and
        // false one 12 years back. Both are counted from today, so the age stays the same on any
        // day.
        if (adult != null) {
            post("/sdk/verify_id_card", "{\"user_id\":\"" + userId + "\",\"real_name\":\"张三\",\"card_id\":\""
                    + idCard(LocalDate.now().minusYears(adult ? 30 : 12)) + "\"}");
        }
        // This listener records a bare "login" with no fields, unlike the one in LoginTestBase.
        RmApi.login(new GameSDKLoginListener() {
            public void onLoginSucess(String uid, String name, String token, String type) { events.add("login"); }
            public void onLoginFailure(int code, String msg) { events.add("loginFail " + code); }
            public void onLoginCancelled() { events.add("loginCancel"); }
            public void onLogoutSucess() { events.add("logout"); }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        View root = Robolectric.buildActivity(LoginActivity.class, intent).setup().get().getWindow().getDecorView();
        ((EditText) view(root, "edit_login_name")).setText("player1");
        ((EditText) view(root, "edit_login_pwd")).setText("secret1");
        // click toggles the box, and a freshly built screen starts unticked. Calling it twice
        // would untick it.
        click(view(root, "cb_agreement"));
        click(view(root, "btn_login_now"));
        waitFor(() -> events.contains("login"));
    }

    /** RmApi.startPay tapped twice at once (the second is ignored), then the pay screen PayPreListener opens. */
    protected PaymentActivity startPay() {
        // The second call falls inside the throttle window and is dropped, so only one order is
        // sent. PayOrderTest checks that count.
        RmApi.startPay(game, "cp1001", "gem60", 600, "60钻石", "r1", "s1", "", "", payListener);
        RmApi.startPay(game, "cp1002", "gem60", 600, "60钻石", "r1", "s1", "", "", payListener);
        // The pay screen opens only after the order's answer arrives, so the test polls for the
        // started intent.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** The startPay throttle counts real time: moves the last accepted tap 2 s back. */
    protected static void throttlePassed() {
        try {
            java.lang.reflect.Field f = RmApiInside.class.getDeclaredField("lastClickPayTime");
            f.setAccessible(true);
            // Subtracting 2001 ms puts the last accepted tap just over 2 s ago, so the next
            // startPay is accepted.
            f.setLong(RmApiInside.getOkInstance(), f.getLong(RmApiInside.getOkInstance()) - 2001);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest dialog when it holds the view, else null. */
    protected static Dialog dialogWith(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked before the view.
        return d != null && d.isShowing() && view(d, idName) != null ? d : null;
    }

    protected JsonObject post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject r = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // The whole answer is the assertion message, so a refusal shows the server's
                // reply.
                assertEquals(r.toString(), 0, r.get("code").getAsInt());
                return r;
            }
        } catch (java.io.IOException e) {
            // Wrapping the IOException in an AssertionError lets callers skip declaring throws,
            // while still failing the test.
            throw new AssertionError(e);
        }
    }

    protected String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String idCard(LocalDate birth) {
        // The six-digit prefix, the yyyyMMdd birth date and "001" make 17 digits.
        String s = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the 17 digits is multiplied by its weight at the same position, and the products
        // are summed.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // The sum modulo 11 picks the check character by its position in the string: 0 gives '1',
        // 2 gives 'X' and 10 gives '2'.
        return s + "10X98765432".charAt(sum % 11);
    }
}
