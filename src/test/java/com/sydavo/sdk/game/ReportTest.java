/*
 * Checks three reports the SDK sends after login. RmApi.reportRole posts to /sdk/click_game.
 * RmApi.reportProductShow posts to /sdk/show_game and keeps a per-day local record of what was
 * shown. The online-time counter OnlineTimeCountTask is started by RmApi.onResume and stopped by
 * onPause. Each test logs in through PayTestSupport and then waits on the requests the test server
 * recorded. OnlineTimeCountTask keeps its counters in statics, so they are reset before each test,
 * and the running counter thread is interrupted after each test.
 */
package com.sydavo.sdk.game;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.model.ReportData;
import com.sydavo.sdk.pay.PayTestSupport;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.OnlineTimeCountTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20-J22: the role, product-show and online-time reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends PayTestSupport {

    @Before
    public void freshCounter() throws Exception {
        // This zeroes the counter's static fields so time, reportTime and the over-time flags
        // start fresh for each test.
        resetStatics(OnlineTimeCountTask.class);
    }

    @After
    public void stopCounter() {
        RmApiInside sdk = RmApiInside.getOkInstance();
        // Both null checks let this cleanup run after a test that never logged in or never
        // resumed.
        if (sdk != null && sdk.onlineTimeCountTask != null) sdk.onlineTimeCountTask.interrupt();
    }

    @Test
    public void reportRolePostsTheRoleAndServerInTheirFields() {
        // isRealName 0 lets login(null) succeed without any id card on record.
        server.settings.isRealName = 0;
        login(null);
        RmApi.reportRole(game, ReportData.RoleType.TYPE_CREATE_ROLE, "r1", "勇者", "s1", "一区", 5, "vip2");
        // The report is sent off the test thread, so waitFor polls until the server has recorded
        // it.
        waitFor(() -> !server.requests("/sdk/click_game").isEmpty());
        JsonObject body = server.requests("/sdk/click_game").get(0);
        assertEquals("s1", body.get("server_id").getAsString());
        assertEquals("一区", body.get("server_name").getAsString());
        assertEquals("r1", body.get("player_id").getAsString());
        assertEquals("勇者", body.get("player_name").getAsString());
        assertEquals(5, body.get("player_grade").getAsInt());
        // TYPE_CREATE_ROLE reaches the server as the type "create".
        assertEquals("create", body.get("type").getAsString());
        assertEquals(userId, body.get("user_id").getAsString());
    }

    @Test
    public void productShowIsSentOnceADayPerProductAndRoleAgainOnANewDayOrRole() {
        server.settings.isRealName = 0;
        login(null);
        // RmApiInside takes (serverId, roleId, productId) in these three places.
        show("r1", "gem60", true);
        // The same role and product on the same day is not sent again, so nothing is waited for
        // here.
        show("r1", "gem60", false);
        show("r1", "gem120", true);
        show("r2", "gem60", true);
        // Overwriting the stored day with a past one makes the next show count as a new day, so r2
        // gem60 is sent a second time.
        LocalStorage.getInstance(game).putString("localDate", "2000年01月01日");
        show("r2", "gem60", true);
        List<JsonObject> sent = server.requests("/sdk/show_game");
        // Four of the five shows reach the server. Only the repeat of r1 gem60 is left out.
        assertEquals(4, sent.size());
        String[] expected = {"r1 gem60", "r1 gem120", "r2 gem60", "r2 gem60"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], sent.get(i).get("player_id").getAsString() + " " + sent.get(i).get("product_id").getAsString());
            assertEquals(userId, sent.get(i).get("user_id").getAsString());
        }
    }

    /** Shows a product; one that is sent is waited for until ProductShowHttpCb has stored it. */
    private void show(String roleId, String productId, boolean sent) {
        // Counting first lets the wait detect this call's request rather than an earlier one.
        int before = server.requests("/sdk/show_game").size();
        RmApi.reportProductShow(game, "s1", roleId, productId);
        if (sent) {
            // Waiting for the stored list as well as the request keeps the next show from racing
            // the callback that records this one.
            waitFor(() -> server.requests("/sdk/show_game").size() > before
                    && LocalStorage.getInstance(game).getString("reportProductList").contains(productId));
        }
    }

    @Test
    public void onResumeCountsAMinorsOnlineTimeAndReportsItOnPausePauses() {
        server.settings.minorPlayAllowed = true;
        login(false);
        OnlineTimeCountTask.time = OnlineTimeCountTask.reportTime = 119_000; // 1 s before the 2-minute report
        RmApi.onResume(game);
        // With one second left, the first report comes after about a second instead of two
        // minutes.
        waitFor(() -> server.requests("/sdk/online_time").size() == 1);
        JsonObject body = server.requests("/sdk/online_time").get(0);
        assertEquals(userId, body.get("user_id").getAsString());
        // The arithmetic is 119,000 ms plus one second of counting, which is 120,000 ms, reported
        // in seconds as 120.
        assertEquals(120, body.get("time").getAsInt());

        RmApi.onPause(game);
        // After onPause the counter must stop moving.
        assertStopped();
    }

    @Test
    public void onlineTimeAnswersCountDownTheRestStopOrLogOut() {
        server.settings.minorPlayAllowed = true;
        // The minor has 150 s a day. At the 120 s report the server answers with the rest: 150 −
        // 120 = 30 s, which is 30,000 ms in overTime.
        server.settings.minorDailySeconds = 150;
        login(false);
        RmApi.onResume(game);
        OnlineTimeCountTask.time = OnlineTimeCountTask.reportTime = 119_000;
        waitFor(() -> OnlineTimeCountTask.isOverTime);
        assertEquals(30_000, OnlineTimeCountTask.overTime);

        // 29 s later: the rest is used up, reported at once, and the server logs the minor out.
        OnlineTimeCountTask.time = 149_000;
        // Here 149,000 ms plus the last 1000 ms of overTime gives 150 s, the whole allowance,
        // which is sent at once as the second report.
        OnlineTimeCountTask.overTime = 1000;
        waitFor(() -> dialogWith("dialog_tips_submit") != null && ((TextView) view(dialogWith("dialog_tips_submit"),
                "dialog_tips_content")).getText().toString().contains("强制下线"));
        assertEquals(150, server.requests("/sdk/online_time").get(1).get("time").getAsInt());
        Dialog tips = dialogWith("dialog_tips_submit");
        // Confirming the forced-logout dialog ends in the game's logout callback and a stopped
        // counter.
        click(view(tips, "dialog_secret_submit"));
        assertEquals("logout", events.get(events.size() - 1));
        assertStopped();

        // minorOnlineResult 2 makes the server's answer to the third report stop the counter as
        // well.
        server.settings.minorOnlineResult = 2;
        RmApi.onResume(game);
        OnlineTimeCountTask.time = OnlineTimeCountTask.reportTime = 119_000;
        waitFor(() -> server.requests("/sdk/online_time").size() == 3);
        assertStopped();
    }

    /** Once the answers in hand are handled, the counter no longer counts. */
    private static void assertStopped() {
        // The first 300 ms lets a tick already in progress finish. A running counter would move
        // within the next 1300 ms, more than a second, so an unchanged time means it has stopped.
        pass(300);
        int time = OnlineTimeCountTask.time;
        pass(1300);
        assertEquals(time, OnlineTimeCountTask.time);
    }

    private static void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        // waitFor polls the wall clock, because the counter thread advances in real time and not
        // on the looper's clock.
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
