/*
 * Tests the treasure task manager under Robolectric against a local ad server: fetching task
 * material from the network, then memory, then the database; tracking task status as packages get
 * installed; per-slot flags; and binding a banner across each of its rendering branches. Before
 * each test the SDK statics are reset and a new server is made, and the server is stopped after
 * each test. The helpers build a request whose bundle carries a task key plus typed extras, fetch
 * through the manager with a 3000 ms timeout, and build ads bound to a request whose state events
 * are collected. Stored rows are read only after SdkStatics.await polls until they appear, so
 * assertions never race the write.
 */
package ad.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrono.advlib.__remote__.core.MultiAdObject;
import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.advlib.__remote__.ui.banner.RenderedBanner;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.ICliBundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TreasureTaskManagerTest {
    /**
     * Made anew in setUp, so each test counts the server's requests from zero.
     */
    private AdServerStandIn server;
    /**
     * Collects the event codes from every ad built by ad(). JUnit makes a new test instance for
     * each test, so the list starts empty each time.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the server is made, so no manager or flag state from an earlier test reaches
        // this one.
        SdkStatics.reset();
        server = new AdServerStandIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The extras are key/value pairs in alternating order. For example, param("s2", "openApp_2",
     * cacheIgnoreKey, true) stores the task key and a boolean under cacheIgnoreKey. An odd-length
     * array throws at extras[i + 1], and any value other than a Boolean or Integer is cast to
     * String.
     */
    static AdRequestParam param(String slot, String key, Object... extras) {
        Bundle bundle = new Bundle();
        bundle.putString(TreasureTaskManager.taskKeyName, key);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Boolean) bundle.putBoolean((String) extras[i], (Boolean) value);
            else if (value instanceof Integer) bundle.putInt((String) extras[i], (Integer) value);
            else bundle.putString((String) extras[i], (String) value);
        }
        // Ad type 0 in every request this helper builds.
        return new AdRequestParam(slot, 0, bundle);
    }

    private String fetch(AdRequestParam param) throws Exception {
        // The body carries only the slot id. The asserted search ids ("s2-1", then "s2-2") show
        // that the server numbers its answers per slot.
        String body = new JSONObject().put("adslot_id", param.getAdslotID()).toString();
        return TreasureTaskManager.getInstance().fetchTaskMaterial(
                new com.telrono.advlib.__remote__.utils.network.NetRequest(server.materialUrl(), body), param, 3000);
    }

    /** An ad served for the request: its stash holds the request's extras. */
    private AdsObject ad(AdRequestParam param, int interaction, String pkg) {
        AdsObject ad = new AdsObject();
        ad.native_material = new NativeMaterial();
        ad.native_material.interaction_type = interaction;
        ad.native_material.app_package = pkg;
        ad.native_material.app_name = "App";
        ad.native_material.desc = "desc";
        ad.native_material.c_url = "http://127.0.0.1:9/app.apk";
        // Binding the request gives the ad the request's extras, which prepareTask, completeTask
        // and bindBanner read.
        ad.bindRequest(param);
        // Every state event, whatever its bundle, is recorded only by its code.
        ad.setAdStateListener((event, bundle) -> events.add(event));
        return ad;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The shadow package manager makes the package visible to the manager's install checks, so
        // tests can switch a task from not installed to installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static TreasureBoxDao.TreasureTask row(String key) {
        // Reads the stored row directly; it is null until the manager has written the key.
        return TreasureBoxDao.getInstance().getTask(key);
    }

    // A1
    @Test
    public void fetchTaskMaterial_networkThenMemoryThenDatabase() throws Exception {
        AdRequestParam param = param("s1", "downApp_1");
        // The first fetch has nothing cached, so it goes to the server.
        String first = fetch(param);
        assertEquals("s1-1", new JSONObject(first).getString("search_id"));
        assertEquals(first, fetch(param));
        // Waits until the database copy exists before the in-memory copy is dropped.
        SdkStatics.await(() -> row("downApp_1") != null);
        // Clearing the singleton field makes the next getInstance build a manager with empty
        // memory, so the third fetch can only come from the database.
        SdkStatics.clear(TreasureTaskManager.class, "instance");
        assertEquals(first, fetch(param));
        // One request for three fetches proves that the second and third were served from cache.
        assertEquals(1, server.requestCount());
    }

    @Test
    public void fetchTaskMaterial_expiredOrIgnoredCacheGoesToNetwork() throws Exception {
        TreasureBoxDao.TreasureTask old = new TreasureBoxDao.TreasureTask();
        old.taskKey = "openApp_2";
        old.status = TreasureTaskManager.statusNotInstalled;
        old.content = "{\"old\":true}";
        // Two days back is 2 × 24 × 3600 × 1000 = 172,800,000 ms. The fresh fetch below shows that
        // a row this old is treated as expired.
        old.showTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        TreasureBoxDao.getInstance().insertTask(old);
        String fresh = fetch(param("s2", "openApp_2"));
        assertEquals("s2-1", new JSONObject(fresh).getString("search_id"));
        // The fresh material must replace the old content in the row before the next step, which
        // bypasses it.
        SdkStatics.await(() -> row("openApp_2") != null && fresh.equals(row("openApp_2").content));
        // With cacheIgnoreKey set, the manager skips even the row just written and makes the
        // slot's second network request.
        String ignored = fetch(param("s2", "openApp_2", TreasureTaskManager.cacheIgnoreKey, true));
        assertEquals("s2-2", new JSONObject(ignored).getString("search_id"));
    }

    @Test
    public void fetchTaskMaterial_emptyKeysAndEmptyAnswers() throws Exception {
        // An adVideo key yields an empty answer. The zero count asserted below shows it never
        // reaches the server.
        assertEquals("", fetch(param("s3", "adVideo_3")));
        assertEquals("", fetch(param("s3", "")));
        // a finished task with nothing stored: the default material, without the network
        String done = fetch(param("s3", "click_3", TreasureTaskManager.doneKey, true));
        // The style id of the built-in default material, asserted as it stands.
        assertEquals(9000008, new JSONObject(done).getJSONArray("ads").getJSONObject(0).getInt("style_id"));
        // Zero requests covers all three fetches above: the adVideo key, the empty key and the
        // finished task.
        assertEquals(0, server.requestCount());
        // no fill: the default material in the request's style, unless the request refuses it
        String def = fetch(param("", "click_4", TreasureTaskManager.defaultMaterialStyleKey, "{\"treasureBoxStyleId\":77}"));
        JSONObject ad = new JSONObject(def).getJSONArray("ads").getJSONObject(0);
        assertEquals(77, ad.getInt("style_id"));
        assertEquals("com.example.reader", ad.getJSONObject("native_material").getString("app_package"));
        assertEquals("", fetch(param("", "click_5", TreasureTaskManager.ignoreDouDiMaterialKey, true)));
        // Only the two empty-slot fetches went out; both were answered with no fill.
        assertEquals(2, server.requestCount());
    }

    // A2
    @Test
    public void prepareAndCompleteTasks() throws Exception {
        TreasureTaskManager manager = TreasureTaskManager.getInstance();
        AdRequestParam param = param("s6", "downApp_6");
        assertNotNull(fetch(param));
        AdsObject ad = ad(param, 2, "com.example.game");
        // The package is not installed, so the stored row gets statusNotInstalled.
        manager.prepareTask(ad);
        SdkStatics.await(() -> row("downApp_6") != null && row("downApp_6").status == TreasureTaskManager.statusNotInstalled);
        assertTrue(manager.isAppNotInstalled(ad));
        // Completing while the app is still missing records nothing.
        manager.completeTask(ad);
        assertTrue(events.isEmpty());
        install("com.example.game");
        manager.completeTask(ad);
        // The second call after the install emits nothing more: the list holds a single event code
        // 6.
        manager.completeTask(ad);
        assertEquals(Arrays.asList(6), events);
        assertTrue(manager.isTaskDone(ad));
        // Completion is also marked on the slot's flag, not only on the task row.
        assertTrue(TreasureTaskFlags.isTaskCompleted("s6"));
        SdkStatics.await(() -> row("downApp_6").status == TreasureTaskManager.statusDone);

        install("com.example.app7");
        AdRequestParam param7 = param("s7", "openApp_7");
        fetch(param7);
        // This package is installed before prepareTask, so the row goes straight to
        // statusInstalled.
        manager.prepareTask(ad(param7, 2, "com.example.app7"));
        SdkStatics.await(() -> row("openApp_7") != null && row("openApp_7").status == TreasureTaskManager.statusInstalled);
    }

    @Test
    public void clearTasks_dropsOnlyAppAndClickTasks() {
        TreasureTaskManager manager = TreasureTaskManager.getInstance();
        String[] keys = {"openApp_8", "downApp_8", "click_8", "adVideo_8", "sign_8"};
        for (String key : keys) {
            // Each key gets material and done status first, so clearTasks is what decides which
            // ones stop reporting done.
            manager.saveMaterial(param("s8", key), "{}");
            manager.updateTaskStatus(key, TreasureTaskManager.statusDone);
        }
        manager.clearTasks();
        // In key order: openApp, downApp and click tasks are cleared, while adVideo and sign tasks
        // stay done.
        boolean[] expected = {false, false, false, true, true};
        for (int i = 0; i < keys.length; i++) {
            // An interaction of 1 with no package is enough here; the ad only carries the key to
            // isTaskDone.
            assertEquals(keys[i], expected[i], manager.isTaskDone(ad(param("s8", keys[i]), 1, "")));
        }
    }

    // A3
    @Test
    public void markSlotExists_onlyForAKeyedRequestWithoutError() {
        TreasureTaskManager manager = TreasureTaskManager.getInstance();
        ICliBundle failed = new ICliBundle();
        failed.lastError = "no ad";
        // A request that ended with an error sets no flag.
        manager.markSlotExists(new MultiAdObject(failed), param("s9", "click_9"));
        // An empty task key sets no flag either.
        manager.markSlotExists(new MultiAdObject(new ICliBundle()), param("s9", ""));
        assertFalse(TreasureTaskFlags.hasTaskFlag("s9"));
        manager.markSlotExists(new MultiAdObject(new ICliBundle()), param("s9", "click_9"));
        assertTrue(TreasureTaskFlags.hasTaskFlag("s9"));
        // Marking that the slot exists does not also mark it completed.
        assertFalse(TreasureTaskFlags.isTaskCompleted("s9"));
    }

    @Test
    public void onRequestFinished_slotFlagTable() {
        // completed before, out of date, ignore cache -> exist flag after, complete after
        boolean[][] rows = {
                {true, false, false, true, true},
                {true, true, false, false, false},
                {false, false, false, true, false},
                {false, false, true, false, false},
                {false, true, false, true, false},
        };
        // Trace of the rows: a completed slot keeps both flags when nothing is set (row 0) and
        // loses both when out of date (row 1). An uncompleted slot loses its flag when the cache
        // is ignored (row 3) but keeps it when out of date (row 4).
        for (int i = 0; i < rows.length; i++) {
            String slot = "t" + i;
            if (rows[i][0]) TreasureTaskFlags.markTaskExistAndComplete(slot);
            else TreasureTaskFlags.markTaskExist(slot);
            // treeResetKey is the "out of date" column and cacheIgnoreKey the "ignore cache"
            // column.
            TreasureTaskManager.getInstance().onRequestFinished(param(slot, "click_t",
                    TreasureTaskManager.treeResetKey, rows[i][1], TreasureTaskManager.cacheIgnoreKey, rows[i][2]));
            assertEquals("row " + i, rows[i][3], TreasureTaskFlags.hasTaskFlag(slot));
            assertEquals("row " + i, rows[i][4], TreasureTaskFlags.isTaskCompleted(slot));
        }
    }

    // A4
    private View render(AdsObject ad) {
        // Every call builds new views, so a second render of the same ad starts from untouched
        // widgets and shows only what bindBanner restores.
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        // Each text view is tagged with a view id name; the assertions find the views by these
        // tags.
        for (String id : new String[]{"title", "sub_title", "action_btn", "retry_btn", "coinTxt"}) {
            TextView view = new TextView(context);
            view.setTag(id);
            root.addView(view);
        }
        FrameLayout dsp = new FrameLayout(context);
        dsp.setTag("dspLayout");
        root.addView(dsp);
        // The download bar is tagged so tests can read its visibility and progress mode.
        DownloadBar2 bar = new DownloadBar2(context);
        bar.setTag("downloadbar");
        root.addView(bar);
        TreasureTaskManager.getInstance().bindBanner(ad, new RenderedBanner(root), root);
        return root;
    }

    private static TextView text(View root, String id) {
        return (TextView) root.findViewWithTag(id);
    }

    private static void assertTexts(View root, String title, String subTitle, String action) {
        assertEquals(title, text(root, "title").getText().toString());
        assertEquals(subTitle, text(root, "sub_title").getText().toString());
        assertEquals(action, text(root, "action_btn").getText().toString());
        // Each branch checked through this helper must leave the action button visible.
        assertEquals(View.VISIBLE, text(root, "action_btn").getVisibility());
    }

    @Test
    public void bindBanner_rendersEachBranch() {
        install("com.example.installed");
        AdRequestParam param = param("r1", "downApp_r1", TreasureTaskManager.coinKey, 50);
        // Interaction type 1 takes the browse branch; coinKey 50 becomes the coin label text.
        View landing = render(ad(param, 1, ""));
        assertTexts(landing, "点击浏览15s", "desc", "去浏览");
        assertEquals("最高+50", text(landing, "coinTxt").getText().toString());
        // An app ad whose package is already installed takes the try-play branch.
        assertTexts(render(ad(param, 2, "com.example.installed")), "App", "试玩1分钟", "去体验");

        AdsObject h5 = ad(param, 2, "com.example.other");
        // With these feature ids set, a non-empty h5_url takes the H5 browse branch, and an empty
        // one falls to the error texts.
        h5.feature_id = "558336,820365";
        h5.native_material.title = "T";
        h5.native_material.h5_url = "http://127.0.0.1:9/h5";
        assertTexts(render(h5), "浏览福利", "T", "去浏览");
        h5.native_material.h5_url = "";
        assertTexts(render(h5), "广告异常", "请点换一批！", "去浏览");

        AdsObject app = ad(param, 2, "com.example.other");
        View download = render(app);
        // An uninstalled package takes the download branch: the action text is empty and the bar
        // is shown.
        assertTexts(download, "App", "下载并试玩1分钟", "");
        DownloadBar2 bar = (DownloadBar2) download.findViewWithTag("downloadbar");
        assertEquals(View.VISIBLE, bar.getVisibility());
        text(download, "action_btn").performClick();
        // The click starts the download, which puts the bar into indeterminate mode.
        assertTrue(bar.isIndeterminate());
        // rendered again, the bar shows the queued download
        DownloadBar2 again = (DownloadBar2) render(app).findViewWithTag("downloadbar");
        // A new render of the same ad starts determinate and turns indeterminate only after the
        // main looper runs, which shows the queued state is restored through a posted task.
        assertFalse(again.isIndeterminate());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isIndeterminate());

        // An app ad with no package falls to the error texts, with a different action label than
        // the H5 error case.
        assertTexts(render(ad(param, 2, "")), "广告异常", "请点换一批！", "去完成");
    }

    @Test
    public void bindBanner_completedSlot() {
        TreasureTaskFlags.markTaskExistAndComplete("r2");
        // doneKey marks the task finished, and the style JSON supplies the colours checked below.
        View done = render(ad(param("r2", "click_r2", TreasureTaskManager.doneKey, true,
                TreasureTaskManager.defaultMaterialStyleKey, "{\"treasureBoxTextColor\":\"#112233\",\"treasureBoxBgColor\":\"#445566\"}"), 1, ""));
        TextView button = text(done, "action_btn");
        assertEquals("已完成", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(Color.parseColor("#112233"), button.getCurrentTextColor());
        // The background is a GradientDrawable filled with the style's background colour.
        assertEquals(Color.parseColor("#445566"), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());

        // The slot is still flagged complete, but this key has neither doneKey nor stored
        // material, so the failure branch hides the action button.
        View failed = render(ad(param("r2", "click_r2b"), 1, ""));
        assertEquals(View.GONE, text(failed, "action_btn").getVisibility());
        assertEquals("已完成，但加载失败", text(failed, "sub_title").getText().toString());
        text(failed, "retry_btn").performClick();
        // The retry click emits event 6, and the completed render above emitted nothing.
        assertEquals(Arrays.asList(6), events);
    }
}
