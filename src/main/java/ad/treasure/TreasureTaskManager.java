/*
 * Manages "treasure box" reward tasks, each identified by a task key string read from the request
 * extras (AdExtras.getExtraText) or from the ad's stash (AdExtras.getStashText). On the request
 * side, fetchTaskMaterial looks for cached material in memory or the DAO on a worker thread,
 * checks it with a per-key CacheStrategy, falls back to the network and then to a generated
 * default ad, and saveMaterial records the result as a statusNone task. On the display side,
 * prepareTask resolves the install status and registers the ad's state listener, bindBanner fills
 * the banner views, and completeTask consumes the listener, sets the slot flags in
 * TreasureTaskFlags, marks the task done and fires the listener. All of this is shared through a
 * single lazily created instance whose concurrent maps are touched from both UI and worker
 * threads, while database writes go through WorkerPool.
 */
package ad.treasure;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrono.advlib.__remote__.core.MultiAdObject;
import com.telrono.advlib.__remote__.core.common.util.DisplayUtils;
import com.telrono.advlib.__remote__.core.common.util.PackageUtils;
import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.__remote__.core.proto.response.ClickActionBuilder;
import com.telrono.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.advlib.__remote__.core.proto.response.SDKPriceInfo;
import com.telrono.advlib.__remote__.core.proto.response.presenter.helper.PressFeedback;
import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadRegistry;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.MainHandler;
import com.telrono.advlib.__remote__.ui.banner.RenderedBanner;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.advlib.__remote__.ui.elements.DownloadProgressView;
import com.telrono.advlib.__remote__.utils.JsonUtils;
import com.telrono.advlib.__remote__.utils.LogUtils;
import com.telrono.advlib.__remote__.utils.WorkerPool;
import com.telrono.advlib.__remote__.utils.network.NetClient;
import com.telrono.advlib.__remote__.utils.network.NetRequest;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.ICliBundle;
import com.telrono.advlib.core.IMultiAdObject;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureTaskManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile TreasureTaskManager instance;
    private final TreasureBoxDao dbHelper;
    /**
     * Holds the ad state listener per task key. An entry is added in prepareTask and removed by
     * completeTask or by cache invalidation. completeTask only counts a task as finished when an
     * entry is still present.
     */
    private ConcurrentHashMap<String, IMultiAdObject.ADStateListener> stateListeners;
    /**
     * Memory cache of task records by key, filled by saveMaterial and getCachedMaterial.
     * isTaskDone and prepareTask read status from here before anything else.
     */
    private ConcurrentHashMap<String, TreasureBoxDao.TreasureTask> tasks;
    /**
     * Soft references to each task's action button, keyed by task key. They are written in
     * renderTask and dropped on cache invalidation.
     */
    private ConcurrentHashMap<String, SoftReference<TextView>> viewRefs;

    /**
     * TreasureTaskFlags builds its preference keys from this prefix, so changing it makes flags
     * already stored under the old prefix unreachable.
     */
    public static String taskPrefix = "treasureTask";
    public static String taskKeyName = "treasure_task_key";
    public static String ignoreDouDiMaterialKey = "treasure_task_ignore_douDi_material_key";
    public static String coinKey = "treasure_task_coin_key";
    public static String defaultMaterialStyleKey = "treasure_default_material_style_key";
    public static String cacheIgnoreKey = "treasure_task_cache_ignore";
    public static String doneKey = "treasure_task_done";
    public static String treeResetKey = "treasure_task_tree_reset";
    /**
     * The type markers are matched with contains() against task keys. For example, a key like
     * "x_downApp_1" is treated as a download task.
     */
    public static String downAppType = "downApp";
    public static String openAppType = "openApp";
    public static String clickType = "click";
    public static String adVideoType = "adVideo";

    /**
     * Lifecycle: saveMaterial stores statusNone, prepareTask turns None into Installed or
     * NotInstalled, and completeTask sets Done.
     */
    public static int statusNone = -1;
    public static int statusNotInstalled = 1;
    public static int statusDone = 2;
    public static int statusInstalled = 3;

    /**
     * Holds one CacheStrategy per task key, created on first use by getCacheStrategy.
     */
    private final ConcurrentHashMap<String, CacheStrategy> strategies;

    private TreasureTaskManager() {
        dbHelper = TreasureBoxDao.getInstance();
        stateListeners = new ConcurrentHashMap<>();
        tasks = new ConcurrentHashMap<>();
        viewRefs = new ConcurrentHashMap<>();
        strategies = new ConcurrentHashMap<>();
    }

    public static TreasureTaskManager getInstance() {
        if (instance == null) {
            synchronized (TreasureTaskManager.class) {
                if (instance == null) {
                    instance = new TreasureTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * An in-memory task record takes precedence: a key whose task has status 3 returns false even
     * if the stashed boolean is true. The stash boolean is used only when there is no key or no
     * record.
     */
    public boolean isTaskDone(AdsObject item) {
        if (item == null) {
            return false;
        }
        String content = AdExtras.getStashText(item);
        if (!TextUtils.isEmpty(content)) {
            TreasureBoxDao.TreasureTask task = tasks.get(content);
            if (task != null) {
                return task.status == statusDone;
            }
        }
        return AdExtras.getStashBoolean(item);
    }

    public boolean hasTaskKey(AdsObject item) {
        if (item == null) {
            return false;
        }
        String content = AdExtras.getStashText(item);
        return !TextUtils.isEmpty(content);
    }

    /**
     * Does nothing unless saveMaterial or getCachedMaterial has already put a record for this key
     * into memory.
     */
    public void prepareTask(AdsObject item) {

        if (item == null) {
            return;
        }

        String content = AdExtras.getStashText(item);

        if (TextUtils.isEmpty(content)) {
            return;
        }

        TreasureBoxDao.TreasureTask task = tasks.get(content);
        if (task != null) {
            if (task.status == statusNone) {
                boolean installed = PackageUtils.isInstalled(ContextHolder.getContext(), item.getPackageName());
                if (installed) {
                    // updateTaskStatus mutates this same record object, so the status check below
                    // already sees the new value.
                    updateTaskStatus(content, statusInstalled);
                } else {
                    updateTaskStatus(content, statusNotInstalled);
                }
            }
            if (task.status != statusDone) {
                IMultiAdObject.ADStateListener adStateListener = item.getAdStateListener();
                // containsValue stops one listener from being registered under a second key. put
                // replaces any earlier listener stored for this key.
                if (adStateListener != null && !stateListeners.containsValue(adStateListener)) {
                    LogUtils.d("宝箱任务：添加监听，taskKey:" + content);
                    stateListeners.put(content, item.getAdStateListener());
                }
            }
            LogUtils.d("开始宝箱任务:" + content + ",广告物料：");
        }

    }

    /**
     * Returns "" when there is no task key or the key contains adVideo, leaving those requests to
     * the caller. t is the caller's time budget in milliseconds. The worker result is awaited for
     * t − 200 ms, so for t = 1000 the wait is 800 ms, and for t ≤ 200 an unfinished callable times
     * out at once.
     */
    public String fetchTaskMaterial(final NetRequest client, final AdRequestParam param, long t) {
        String materialStr = "";
        String content = AdExtras.getExtraText(param);
        boolean isIndependentConfig = !TextUtils.isEmpty(content) && !content.contains(adVideoType);
        if (isIndependentConfig) {

            LogUtils.d("请求宝箱任务：taskKey:" + content + ",忽略缓存:" + AdExtras.getExtraBoolean(param) + ",是否已完成：" + AdExtras.getExtraEnabled(param) + ",栏位id:" + param.getAdslotID() + ",是否重置：" + AdExtras.getExtraFlag(param));

            boolean ignoreDefaultMaterial = AdExtras.getExtraBooleanOrTrue(param);

            final CacheStrategy cacheStrategy = getCacheStrategy(content);

            try {
                // get() with a timeout does not cancel the callable. On timeout the exception is
                // caught, materialStr stays "", and the worker may still finish its network call
                // afterwards.
                materialStr = WorkerPool.getInstance().submit(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // Runs on the worker thread, so the DAO lookup inside getCachedMaterial
                        // and the network call both stay off the calling thread.
                        String cachedMaterial = getCachedMaterial(param, cacheStrategy);
                        if (TextUtils.isEmpty(cachedMaterial)) {
                            return NetClient.execute(client);
                        }
                        return cachedMaterial;
                    }
                }).get(t - 200, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The built-in default material is used only when ignoring it is off.
            if (TextUtils.isEmpty(materialStr) && !ignoreDefaultMaterial) {
                materialStr = buildDefaultMaterial(param);
            }
            // Skipped inside saveMaterial when materialStr is empty, so a failed fetch with
            // default material ignored stores nothing.
            getInstance().saveMaterial(param, materialStr);
        }
        return materialStr;
    }

    /**
     * Decision order: a completed slot keeps its flags unless the request is out of date, in which
     * case both flags are cleared. A slot that only exists is kept when neither ignoreCache nor
     * outOfDate is set, and cleared when ignoreCache is set. Because the first branch wins, a
     * completed slot with ignoreCache but not outOfDate keeps its flags.
     */
    public void onRequestFinished(final AdRequestParam param) {
        if (!TextUtils.isEmpty(AdExtras.getExtraText(param))) {
            final String slotId = param.getAdslotID();
            boolean outOfDate = AdExtras.getExtraFlag(param);
            boolean ignoreCache = AdExtras.getExtraBoolean(param);
            if (TreasureTaskFlags.isTaskCompleted(slotId)) {
                if (!outOfDate) {
                    LogUtils.d("宝箱adx完成，其余未完成");
                } else {
                    LogUtils.d("宝箱adx三个任务完成");
                    TreasureTaskFlags.clearTaskFlags(slotId);
                }
            } else if (TreasureTaskFlags.hasTaskFlag(slotId) && !ignoreCache && !outOfDate) {
                LogUtils.d("宝箱adx左右切换拦截");
            } else if (TreasureTaskFlags.hasTaskFlag(slotId) && ignoreCache) {
                TreasureTaskFlags.clearTaskFlags(slotId);
                LogUtils.d("宝箱adx换一批重新请求");
            }
        }
    }

    public boolean isTaskKeyValid(AdRequestParam info) {
        if (info == null) {
            return false;
        }
        return !TextUtils.isEmpty(AdExtras.getExtraText(info));
    }

    /**
     * Returns true for any ad whose key is missing or is not a downApp key. A downApp ad with no
     * package name returns false.
     */
    public boolean isAppNotInstalled(AdsObject item) {
        if (item == null) {
            return false;
        }
        String content = AdExtras.getStashText(item);
        if (!TextUtils.isEmpty(content) && (content.contains(downAppType))) {

            if (TextUtils.isEmpty(item.getPackageName())) {
                return false;
            }

            return !PackageUtils.isInstalled(ContextHolder.getContext(), item.getPackageName());

        }
        return true;
    }

    /**
     * Without a task key there is nothing to complete. hasTaskKey also guarantees content is
     * non-empty below.
     */
    public void completeTask(final AdsObject ad) {
        if (!hasTaskKey(ad)) {
            return;
        }

        String content = AdExtras.getStashText(ad);

        // Download tasks count only once the package is actually installed. Other types skip this
        // check.
        if (content.contains(downAppType)) {
            // 判断是否真正安装了
            if (!PackageUtils.isInstalled(ContextHolder.getContext(), ad.getPackageName())) {
                LogUtils.d("完成宝箱任务：被过滤");
                return;
            }
        }

        // 简单判断只要在内存中就算有
        IMultiAdObject.ADStateListener adStateListener = stateListeners.remove(content);
        if (adStateListener != null) {
            LogUtils.d("完成宝箱任务adx:" + content);
            TreasureTaskFlags.markTaskExistAndComplete(ad.getAdslotId());
            updateTaskStatus(content, statusDone);
            // This is the same event code that the retry button in renderTask sends.
            adStateListener.onAdEvent(6, new Bundle());
        } else {
            LogUtils.d("宝箱监听为空adx:" + content);
        }
    }

    /**
     * Builds a complete response JSON holding one ad. Its material fields come from the
     * "ad_treasure_box_default" config object when present, and from hard-coded values otherwise.
     * Any exception during the build makes the method return "".
     */
    public String buildDefaultMaterial(AdRequestParam param) {
        try {

            LogUtils.d("宝箱任务,走默认物料:" + AdExtras.getExtraText(param));

            JSONObject jsonObject = com.telrono.advlib.__remote__.framework.config.ConfigManager.getInstance().getJsonObject("ad_treasure_box_default");

            String appName, title, appPackage, cUrl, appLogo, url, logoUrl;
            int type;
            int duration;

            if (jsonObject != null) {
                appName = jsonObject.optString("app_name");
                title = jsonObject.optString("title");
                appPackage = jsonObject.optString("app_package");
                cUrl = jsonObject.optString("c_url");
                appLogo = jsonObject.optString("app_logo");
                url = jsonObject.optString("url");
                logoUrl = jsonObject.optString("logo_url");
                type = jsonObject.optInt("ad_type");
                duration = jsonObject.optInt("duration");
            } else {

                appName = "示例应用";
                title = "超级好看的免费小说";
                appPackage = "com.example.reader";
                cUrl = "https://downloads.example/release/app_release.apk";
                url = "";
                type = 2;
                appLogo = "";
                logoUrl = "";
                duration = 0;
            }

            JSONObject resultJson = new JSONObject();
            resultJson.put("success", true);
            JSONArray adsJArray = new JSONArray();
            resultJson.put("ads", adsJArray);
            // 添加search id
            resultJson.put("search_id", UUID.randomUUID().toString());
            AdsObject itemJsonAd = new AdsObject();

            String content = AdExtras.getExtraString(param);
            int styleId = 0;
            // Malformed style JSON throws JSONException, which the catch below turns into a ""
            // result for the whole method.
            if (!TextUtils.isEmpty(content)) {
                JSONObject styleJson = new JSONObject(content);
                styleId = styleJson.optInt("treasureBoxStyleId");
            }
            // A missing or zero treasureBoxStyleId falls back to 9000008. For example,
            // {"treasureBoxStyleId":0} yields 9000008.
            if (styleId == 0) {
                styleId = 9000008;
            }

            itemJsonAd.style_id = styleId;

            itemJsonAd.material_type = 1;

            NativeMaterial materialJson = new NativeMaterial();
            materialJson.interaction_type = 2;
            materialJson.app_name = appName;
            materialJson.title = title;
            materialJson.app_package = appPackage;
            materialJson.c_url = cUrl;
            materialJson.url = url;
            materialJson.type = type;
            materialJson.app_logo = appLogo;
            materialJson.logo_url = logoUrl;
            materialJson.duration = duration;

            itemJsonAd.native_material = materialJson;
            itemJsonAd.sdkPriceInfo = new SDKPriceInfo();
            itemJsonAd.sdkPriceInfo.dspCpm = 1;
            itemJsonAd.feature_id = "558336";
            JSONObject itemJsonObj = JsonUtils.toJson(itemJsonAd);

            adsJArray.put(itemJsonObj);
            return resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Renders only ads that carry a task key. rootView is not used.
     */
    public void bindBanner(final AdsObject item, RenderedBanner banner, View rootView) {
        if (item == null || item.native_material == null || banner == null) {
            return;
        }
        String content = AdExtras.getStashText(item);
        if (!TextUtils.isEmpty(content)) {
            renderTask(item, banner, content);
        }
    }

    /**
     * Sets the slot's "exists" flag only when the ad object converts to a bundle without lastError
     * and the slot is not already completed.
     */
    public void markSlotExists(IMultiAdObject adModel, AdRequestParam info) {
        if (!isTaskKeyValid(info)) {
            return;
        }
        try {
            if (adModel instanceof MultiAdObject) {
                ICliBundle iCliBundle = ((MultiAdObject) adModel).convert2ICliBundle();
                if (iCliBundle != null && iCliBundle.lastError == null) {
                    String slotId = info.getAdslotID();
                    if (!TreasureTaskFlags.isTaskCompleted(slotId)) {
                        TreasureTaskFlags.markTaskExist(slotId);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every optional control first, then the branches below re-show only the controls that
     * apply. The reward text uses the stashed int, for example "最高+50" for 50.
     */
    private void renderTask(final AdsObject item, RenderedBanner banner, String content) {
        TextView title = (TextView) banner.findView("title");
        TextView subTitle = (TextView) banner.findView("sub_title");
        TextView actionBtn = (TextView) banner.findView("action_btn");
        TextView retryBtn = (TextView) banner.findView("retry_btn");
        final FrameLayout dspLayout = (FrameLayout) banner.findView("dspLayout");
        try {
            TextView coinTxt = (TextView) banner.findView("coinTxt");
            if (coinTxt != null) {
                coinTxt.setText("最高+" + AdExtras.getStashInt(item));
            }
        } catch (Exception e) {

        }
        final DownloadBar2 downloadbar = (DownloadBar2) banner.findView("downloadbar");

        retryBtn.setVisibility(View.GONE);
        downloadbar.setVisibility(View.GONE);
        dspLayout.setVisibility(View.GONE);
        actionBtn.setVisibility(View.GONE);

        // The reference is soft, so the button can still be garbage collected while it is
        // registered here.
        viewRefs.put(content, new SoftReference<>(actionBtn));

        StringBuilder materialType = new StringBuilder();

        // Branch order matters: interaction type 1 is checked first, then "installed", then type 2
        // with a non-empty package that is not installed. An installed package therefore shows the
        // "去体验" state even for type 2.
        if (item.getInteractionType() == 1) {

            materialType.append("adx落地页");

            title.setText("点击浏览15s");
            actionBtn.setText("去浏览");
            actionBtn.setVisibility(View.VISIBLE);
            String dspDesc = item.getTitle();
            subTitle.setText(TextUtils.isEmpty(dspDesc) ? item.native_material.desc : dspDesc);

        } else if (PackageUtils.isInstalled(ContextHolder.getContext(), item.getPackageName())) {
            // 拉活
            materialType.append("adx拉活");
            actionBtn.setText("去体验");
            actionBtn.setVisibility(View.VISIBLE);
            title.setText(item.getAppName());
            subTitle.setText("试玩1分钟");
        } else if (item.getInteractionType() == 2 && !TextUtils.isEmpty(item.getPackageName()) && !PackageUtils.isInstalled(ContextHolder.getContext(), item.getPackageName())) {
            // When the ad has that experiment feature, the task uses native_material.h5_url
            // instead of a download. An empty URL shows the error state.
            if (item.hasExpFeature("820365")) {
                // 使用新的url
                String url = item.native_material.h5_url;
                if (!TextUtils.isEmpty(url)) {
                    materialType.append("adx激励浏览");
                    title.setText("浏览福利");
                    actionBtn.setText("去浏览");
                    actionBtn.setVisibility(View.VISIBLE);
                    String dspDesc = item.getTitle();
                    subTitle.setText(TextUtils.isEmpty(dspDesc) ? item.native_material.desc : dspDesc);
                } else {
                    title.setText("广告异常");
                    subTitle.setText("请点换一批！");
                    actionBtn.setText("去浏览");
                    actionBtn.setVisibility(View.VISIBLE);
                    materialType.append("adx激励浏览H5地址为空");
                }

            } else {
                title.setText(item.getAppName());
                subTitle.setText("下载并试玩1分钟");
                // The download button and bar appear only while the slot is not completed.
                // Otherwise actionBtn stays hidden as set above.
                if (!TreasureTaskFlags.isTaskCompleted(item.getAdslotId())) {
                    materialType.append("adx下载");
                    actionBtn.setText("");
                    actionBtn.setVisibility(View.VISIBLE);
                    downloadbar.setVisibility(View.VISIBLE);
                    updateDownloadProgress(item, downloadbar);
                    actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ClickActionBuilder().setAd(item).asDownload()
                                    .setTarget(view.getContext(), downloadbar, item.getClickUrl()).build().perform(view);
                        }
                    });
                }
            }
        } else {
            materialType.append("adx包名为空");
            title.setText("广告异常");
            subTitle.setText("请点换一批！");
            actionBtn.setText("去完成");
            actionBtn.setVisibility(View.VISIBLE);
        }

        actionBtn.setOnTouchListener(PressFeedback.getTouchListener());

        // A completed slot with a true stash boolean gets the disabled "done" style. A completed
        // slot with a false stash boolean shows the retry button, which re-sends event 6. An
        // uncompleted slot is styled done only when the stash boolean is true.
        boolean mark = false;
        if (TreasureTaskFlags.isTaskCompleted(item.getAdslotId())) {
            if (AdExtras.getStashBoolean(item)) {
                styleActionButton(item, actionBtn);
                mark = true;
            } else {
                final IMultiAdObject.ADStateListener adStateListener = item.getAdStateListener();
                retryBtn.setVisibility(View.VISIBLE);
                actionBtn.setVisibility(View.GONE);
                downloadbar.setVisibility(View.GONE);
                dspLayout.setVisibility(View.GONE);
                subTitle.setText("已完成，但加载失败");
                retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adStateListener != null) {
                            adStateListener.onAdEvent(6, new Bundle());
                        }
                    }
                });
            }
        } else {
            if (AdExtras.getStashBoolean(item)) {
                styleActionButton(item, actionBtn);
                mark = true;
            }
        }

        LogUtils.d("渲染宝箱任务:" + content + ",栏位id:" + item.getAdslotId() + ",物料sourceMark:" + item.native_material.source_mark + ",样式id:" + item.style_id + ",是否完成:" + mark + ",物料类型:" + materialType.toString()
                + ", isDoneFromServer:" + AdExtras.getStashBoolean(item) + ", searchId:" + item.getSearchID());
    }

    /**
     * Does nothing if the registry has no download entry for the ad. The bar update is posted to
     * the main handler so the view changes on the UI thread.
     */
    public void updateDownloadProgress(AdsObject item, final DownloadProgressView downloadbar) {

        Pair<String, DownloadEntity> downloadEntityPair = DownloadRegistry.find(ContextHolder.getContext(), item);

        DownloadEntity downloadEntity = null;
        if (downloadEntityPair != null) {
            downloadEntity = downloadEntityPair.second;
        }
        if (downloadEntity == null) {
            return;
        }
        // Only the queued status is pushed to the bar, always with progress 0. Other statuses leave
        // the bar untouched.
        if (downloadEntity.status == DownloadEntity.STATUS_QUEUED) {
            MainHandler.get()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            downloadbar.updateProgress(DownloadEntity.STATUS_QUEUED, 0);
                        }
                    });
        }
    }

    /**
     * Looks up the record in memory first, then in the DAO. A valid record is cached in memory and
     * its content is returned. An invalid one is purged from all three maps and from the database,
     * and the method returns "", which triggers a network fetch.
     */
    public String getCachedMaterial(AdRequestParam param, CacheStrategy strategy) {
        String content = AdExtras.getExtraText(param);
        String materialStr = "";
        if (!TextUtils.isEmpty(content)) {
            TreasureBoxDao.TreasureTask task = tasks.get(content);

            if (task == null) {
                task = dbHelper.getTask(content);
            }

            if (task != null) {
                if (strategy.isCacheValid(param, task)) {
                    LogUtils.d("宝箱任务,走缓存物料:" + content);
                    tasks.put(content, task);
                    materialStr = task.content;
                } else {
                    LogUtils.d("宝箱任务，清除缓存" + content);
                    tasks.remove(content);
                    viewRefs.remove(content);
                    stateListeners.remove(content);
                    dbHelper.deleteTask(content);
                }
            } else {
                // When no record exists at all, getExtraEnabled returns default material directly,
                // skipping the network.
                if (AdExtras.getExtraEnabled(param)) {
                    return buildDefaultMaterial(param);
                }
            }

        }
        return materialStr;
    }

    /**
     * Keys containing adVideo get a VideoCacheStrategy, and all other keys get a
     * DefaultCacheStrategy. The instance is reused for later calls with the same key.
     */
    private CacheStrategy getCacheStrategy(String taskKey) {

        CacheStrategy value = strategies.get(taskKey);
        if (value != null) {
            return value;
        }

        CacheStrategy strategy;
        if (taskKey.contains(adVideoType)) {
            strategy = new VideoCacheStrategy();
        } else {
            strategy = new DefaultCacheStrategy();
        }
        strategies.put(taskKey, strategy);
        return strategy;
    }

    /**
     * A record already past statusNone is left untouched, so saving new material never resets a
     * task in progress. A statusNone record is replaced, which gives it new content and a new
     * showTime.
     */
    public void saveMaterial(AdRequestParam param, String materialStr) {
        if (TextUtils.isEmpty(materialStr)) {
            return;
        }
        String content = AdExtras.getExtraText(param);
        if (!TextUtils.isEmpty(content)) {
            TreasureBoxDao.TreasureTask find = tasks.get(content);
            if (find != null && find.status != statusNone) {
                return;
            }
            final TreasureBoxDao.TreasureTask task = new TreasureBoxDao.TreasureTask();
            task.taskKey = content;
            task.status = statusNone;
            task.content = materialStr;
            task.showTime = System.currentTimeMillis();
            tasks.put(content, task);
            // The insert runs asynchronously, so the memory map is updated before the row exists
            // in the database.
            WorkerPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    dbHelper.insertTask(task);
                }
            });
        }
    }

    /**
     * Mutates the shared in-memory object, so every holder of it sees the status at once. The
     * database update receives that same object, or, for a key no longer in memory, a bare task
     * with that key.
     */
    public void updateTaskStatus(String taskKey, int status) {
        TreasureBoxDao.TreasureTask temp = tasks.get(taskKey);
        if (temp == null) {
            temp = new TreasureBoxDao.TreasureTask();
            temp.taskKey = taskKey;
        }
        temp.status = status;
        final TreasureBoxDao.TreasureTask task = temp;
        WorkerPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dbHelper.updateTaskStatus(task);
            }
        });
    }

    /**
     * Drops only memory records whose keys contain openApp, downApp or click. adVideo and other
     * keys, the database rows, listeners and view references all stay. ConcurrentHashMap iterators
     * support remove() during iteration.
     */
    public void clearTasks() {
        Iterator<Map.Entry<String, TreasureBoxDao.TreasureTask>> each = tasks.entrySet().iterator();
        while (each.hasNext()) {
            Map.Entry<String, TreasureBoxDao.TreasureTask> next = each.next();
            String key = next.getKey();
            if (!TextUtils.isEmpty(key) && (key.contains(openAppType) || key.contains(downAppType) || key.contains(clickType))) {
                each.remove();
            }
        }
    }

    /**
     * Defaults are white text on #D6D6D6 with a 4 dp radius, each overridable from the stashed
     * JSON. A configured radius of 0 keeps 4. Only JSONException is caught, so an unparsable color
     * string from Color.parseColor propagates.
     */
    private void styleActionButton(AdsObject item, TextView actionBtn) {
        try {
            actionBtn.setText("已完成");
            String stashString = AdExtras.getStashString(item);
            String color = "#ffffff";
            String bgColor = "#D6D6D6";
            int radiusDp = 4;

            if (!TextUtils.isEmpty(stashString)) {
                JSONObject jsonObject = new JSONObject(stashString);
                String configuredColor = jsonObject.optString("treasureBoxTextColor");
                if (!TextUtils.isEmpty(configuredColor)) {
                    color = configuredColor;
                }
                String configuredBgColor = jsonObject.optString("treasureBoxBgColor");
                if (!TextUtils.isEmpty(configuredBgColor)) {
                    bgColor = configuredBgColor;
                }
                int bgRadiusOrZero = jsonObject.optInt("treasureBoxBgRadius");
                if (bgRadiusOrZero != 0) {
                    radiusDp = bgRadiusOrZero;
                }
            }

            GradientDrawable background = new Background.Build()
                    .color(Color.parseColor(bgColor))
                    .radius(DisplayUtils.dp2px(ContextHolder.getContext(), radiusDp))
                    .createBackground();
            actionBtn.setTextColor(Color.parseColor(color));
            actionBtn.setBackgroundDrawable(background);
            actionBtn.setVisibility(View.VISIBLE);
            // Disabling the button stops a finished task from being clicked again.
            actionBtn.setEnabled(false);
            actionBtn.setClickable(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
