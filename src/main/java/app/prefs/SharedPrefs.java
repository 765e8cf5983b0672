/*
 * Keeps one shared SharedPreferences instance and its editor in static fields, and exposes typed
 * static get and put helpers plus the key-name constants that callers pass to them. Every accessor
 * first calls ensureInit, which fetches the preferences from PrefsProvider and creates an editor
 * whenever either field is missing, so callers need no setup step. Writes go through the single
 * shared editor and are committed with apply(). Reads return a fixed fallback (0, false, null, or
 * the empty string for getString) when the preferences are unavailable. The device identifier
 * helpers persist a value and also copy it into static fields of DeviceInfo.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import adsdk.lib.common.support.data.prefs.PrefsProvider;

public abstract class SharedPrefs {
    /**
     * Both fields are filled together by ensureInit and shared by every accessor in this class;
     * isReady checks that both are set.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    // 是否是新的一天
    public final static String isNewDay = "sp_is_new_day";
    // fake 弹框展示状态
    public final static String fakeDialogShow = "sp_fake_dialog_show";
    // 自动互动弹框展示状态
    public final static String autoInteractionDialogShow = "sp_auto_interaction_dialog_show";
    // 悬浮角标展示状态
    public final static String autoFloatAngleShow = "sp_auto_float_angle_show";
    // 悬浮角标点击状态
    public final static String autoFloatAngleClick = "sp_auto_float_angle_clk";
    // 上次自动点击时间
    public final static String autoClickLastTime = "sp_auto_click_last_time";
    // 应用使用时长
    public final static String appUseTime = "sp_app_use_time";
    // 开屏高度灵敏度次数
    public final static String splashHeightSensitivityCount = "sp_splash_height_sensitivity_count";

    // 累计请求次数
    public final static String reqTotalCount = "sp_req_total_count";
    public final static String reqAdslotCount = "sp_req_adslot_count";
    // 今日请求次数
    public final static String reqTotalCountByDay = "sp_req_total_count_by_day";
    public final static String reqAdslotCountByDay = "sp_req_adslot_count_by_day";

    // 样式数据缓存
    public final static String styleJsonVersionGzip = "sp_style_json_version_gzip";
    public final static String styleJsonVersionLength = "sp_style_json_version_length";
    // 上报记录缓存
    public final static String cacheReportMap = "sp_cache_report_map";
    // 激励广告特殊现金任务-无限制
    public final static String inciteSpecialCashTaskSidUnlimited = "sp_incite_specialcashtask_sid_unlimited";
    // 激励广告特殊现金任务
    public final static String inciteSpecialCashTask = "sp_incite_specialcashtask";
    // 激励广告特殊现金任务-当前广告位
    public final static String inciteSpecialCashTaskSid = "sp_incite_specialcashtask_sid";
    public final static String inciteSpecialCashTaskMulti = "sp_incite_specialcashtask_multi";
    // 扭动次数 key 前缀
    public final static String twistCountPrefix = "sp_twist_count_";

    // Treasure 任务列表缓存, 是否存在任务
    public final static String treasureExistTaskAdx = "sp_treasure_exist_task_adx";
    // Treasure 任务列表缓存, 是否存在并完成任务
    public final static String treasureExistAndCompleteTaskAdx = "sp_treasure_exist_and_complete_task_adx";

    // 外部接口调用次数
    public final static String externalApiCount = "sp_external_api_count";
    // 外部接口数据
    public final static String externalApiData = "sp_external_api_data";

    // 阅读器消息剩余时间
    public final static String inReaderMsgSurplusTime = "sp_in_reader_msg_surplus_timemill";

    // 渠道点击任务是否完成
    public final static String clickSlotChannelTaskComplete = "sp_click_slot_channel_task_complete";
    // 手机应用列表
    public final static String phoneAppList = "phoneAppList";
    // 包名点击任务是否完成
    public final static String clickSlotPkgTaskComplete = "sp_click_slot_pkg_task_complete";

    public final static String phoneAppListNew = "phoneAppListNew";

    // 全局口令次数
    public final static String globalKouLingCount = "sp_global_kouLing_count";

    // 视频声音设置
    public final static String videoSound = "sp_video_sound";
    // 个性化推荐开关设置
    public final static String personalRecommendSwitch = "sp_personal_recommend_switch";
    // 视频声音设置重置时间
    public final static String videoSoundResetTime = "sp_video_sound_reset_time";
    // 自动打开资讯页面
    public final static String autoOpenInformation = "sp_auto_open_information";

    // 上报app列表时间
    public final static String reportAppListTime = "sp_report_app_list_time";
    // 已安装广告信息
    public final static String installedAdsInfo = "sp_installed_ads_info";
    // 年龄预测上报时间
    public final static String reportAgeDivineTime = "sp_report_age_divine_time";
    // 广告点击记录
    public final static String clickAdInfo = "sp_click_ad_info";
    // 网址映射
    public final static String websiteMap = "sp_website_map";

    /**
     * Does not call ensureInit, so this returns false until some other accessor has run at least
     * once.
     */
    public static boolean isReady() {
        return prefs != null && editor != null;
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk asynchronously, so a following
     * getString in the same process already sees the new value.
     */
    public static void putString(String key, String value) {
        ensureInit();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Same body as putString; the device identifier savers below use this variant.
     */
    public static void putString2(String key, String value) {
        ensureInit();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * An absent key yields defValue, but if the preferences are still null after ensureInit this
     * returns the empty string rather than defValue.
     */
    public static String getString(String key, String defValue) {
        ensureInit();
        if (prefs != null) {
            return prefs.getString(key, defValue);
        }
        return "";
    }

    /**
     * Same body as putStringSet(String, Set).
     */
    public static void putStringSet2(String key, Set<String> value) {
        ensureInit();
        if (editor != null) {
            editor.putStringSet(key, value);
            editor.apply();
        }
    }

    public static void putStringSet(String key, Set<String> value) {
        ensureInit();
        if (editor != null) {
            editor.putStringSet(key, value);
            editor.apply();
        }
    }

    /**
     * Returns null when the key is absent; under the SharedPreferences contract the returned set
     * must not be modified by the caller.
     */
    public static Set<String> getStringSet(String key) {
        ensureInit();
        if (prefs != null) {
            return prefs.getStringSet(key, null);
        }
        return null;
    }

    /**
     * Duplicates collapse in the HashSet, so ("a", "b", "a") stores {a, b}; order is not kept, and
     * calling with no values stores an empty set.
     */
    public static void putStringSet(String key, String... value) {
        ensureInit();
        if (editor != null) {
            editor.putStringSet(key, new HashSet<>(Arrays.asList(value)));
            editor.apply();
        }
    }

    public static void putInt(String key, int value) {
        ensureInit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * The default is 0, so an absent key and a stored 0 read the same.
     */
    public static int getInt(String key) {
        ensureInit();
        if (prefs != null) {
            return prefs.getInt(key, 0);
        }
        return 0;
    }

    public static void putLong(String key, long value) {
        ensureInit();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Same body as putLong.
     */
    public static void putLong2(String key, long value) {
        ensureInit();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * The default is 0, so an absent key cannot be told apart from a stored 0.
     */
    public static long getLong(String key) {
        ensureInit();
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }

    public static void putBoolean(String key, boolean value) {
        ensureInit();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * An absent key reads as false; use the overload below when another default is needed.
     */
    public static boolean getBoolean(String key) {
        ensureInit();
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    /**
     * The caller's default is returned both for an absent key and when the preferences are
     * unavailable.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        ensureInit();
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Runs at the start of every accessor; it re-fetches when either field is null, so a lost
     * editor also gets a fresh preferences instance.
     */
    public static void ensureInit() {
        if (prefs == null || editor == null) {
            prefs = PrefsProvider.getPreferences("");
            editor = prefs.edit();
        }
    }

    public static void remove(String key) {
        ensureInit();
        if (editor != null) {
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * A null object is stored as emptyValue instead of a serialized form; other objects go through
     * Java serialization, so they and everything they reference must be Serializable.
     */
    public static <T> boolean putObject(String key, T obj) {
        try {
            ensureInit();
            if (obj == null) {
                editor.putString(key, emptyValue);
                editor.apply();
                return true;
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);

            // Base64.DEFAULT inserts line breaks into long output; getObject decodes with the same
            // flag, which accepts them.
            String serObj = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

            editor.putString(key, serObj);
            editor.apply();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static <T> T getObject(String key) {
        try {
            ensureInit();
            // A missing key yields emptyValue; an empty stored string returns null without any
            // decoding.
            String serObj = prefs.getString(key, emptyValue);
            if (TextUtils.isEmpty(serObj)) {
                return null;
            }

            byte[] data = Base64.decode(serObj, Base64.DEFAULT);
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data));
            // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the
            // caller's assignment, outside this try block.
            return (T) objectInputStream.readObject();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The value is written even when null or empty, but DeviceInfo.imei is updated only for a
     * non-empty value, so clearing the stored value leaves the in-memory field as it was.
     */
    public static void saveImei(String value) {
        SharedPrefs.putString2(devImei, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.imei = value;
        }
    }

    /**
     * Reads only the stored preference; DeviceInfo is not consulted or updated.
     */
    public static String getImei() {
        return getString(devImei, emptyValue);
    }

    /**
     * Same pattern as saveImei: the value is always persisted, and DeviceInfo.imei2 is set only
     * when it is non-empty.
     */
    public static void saveImei2(String value) {
        SharedPrefs.putString2(devImei2, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.imei2 = value;
        }

    }

    public static String getImei2() {
        return getString(devImei2, emptyValue);
    }

    /**
     * Same persist-then-copy pattern as saveImei, targeting DeviceInfo.imsi.
     */
    public static void saveImsi(String value) {
        SharedPrefs.putString2(devImsi, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.imsi = value;
        }
    }

    public static String getImsi() {
        return getString(devImsi, emptyValue);
    }

    /**
     * Same persist-then-copy pattern, targeting DeviceInfo.meid.
     */
    public static void saveMeid(String value) {
        SharedPrefs.putString2(devMeid, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.meid = value;
        }
    }

    public static String getMeid() {
        return getString(devMeid, "");
    }

    /**
     * Same persist-then-copy pattern, targeting DeviceInfo.androidId.
     */
    public static void saveAndroidId(String value) {
        SharedPrefs.putString2(devAndroidId, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.androidId = value;
        }
    }

    public static String getAndroidId() {
        return getString(devAndroidId, emptyValue);
    }

    /**
     * Same persist-then-copy pattern, targeting DeviceInfo.oaid.
     */
    public static void saveOaid(String value) {
        SharedPrefs.putString2(devOaid, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.oaid = value;
        }

    }

    public static String getOaid() {
        return getString(devOaid, emptyValue);
    }

    /**
     * Same persist-then-copy pattern, targeting DeviceInfo.idMac.
     */
    public static void saveIdmac(String value) {
        SharedPrefs.putString2(devIdmac, value);
        if (!TextUtils.isEmpty(value)) {
            com.telrono.advlib.__remote__.core.device.DeviceInfo.idMac = value;
        }
    }

    /**
     * Returns true only when Class.forName completes without throwing; any Throwable, including
     * linkage errors, gives false.
     */
    public static boolean isClassLoadable() {
        boolean flag = false;
        try {
            Class.forName("");
            flag = true;
        } catch (Throwable e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Like the other identifier getters, this reads the stored preference and falls back to
     * emptyValue.
     */
    public static String getIdmac() {
        return getString(devIdmac, emptyValue);
    }

    /**
     * Used as the fallback by most identifier getters and as the stored marker for a null object
     * in putObject.
     */
    public static final String emptyValue = "";
    private static final String emptyValueTwo = "";
    public static final String devImei = "sp_dev_imei";
    public static final String devImei2 = "sp_dev_imei2";
    public static final String devImsi = "sp_dev_imsi";
    public static final String devMeid = "sp_dev_meid";
    public static final String devAndroidId = "sp_dev_android_id";
    public static final String devOaid = "sp_dev_oaid";
    public static final String devIdmac = "sp_dev_idmac";

    /////////////////// 点击区域优化 //////////////////////////////////
    public static final String clickAreaOptimizeCount = "sp_click_area_optmize_count";


    /////////////////// 竟价配置 //////////////////////////////////
    /* 竟价配置内容 */
    public static final String biddingConfig = "sp_bidding_config";
    /* 竟价配置当前id */
    public static final String biddingConfigCurrentId = "sp_bidding_config_current_id";
    /* 竟价id集合*/
    public static final String biddingConfigIds = "sp_bidding_config_ids";

    /////////////////////// AB tester 配置////////////////////////////////
    public static final String abConfig = "sp_ab_config";
    public static final String emptyValueThree = "";
    /* 当前ab用的mtl id */
    public static final String mtlConfigCurrentId = "sp_mtl_config_current_id";

    /* 在ab测试中的testId*/
    public static final String abTestId = "sp_ab_test_id";

    /* dsp首次点击 */
    public static final String dspFirstClick = "sp_dsp_first_click";

    /* 开屏广告dp次数 */
    public static final String splashAdDpCount = "sp_splash_ad_dp_count";

}
