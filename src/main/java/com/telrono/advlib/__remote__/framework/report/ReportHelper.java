package com.telrono.advlib.__remote__.framework.report;

import android.util.Log;

import com.telrono.advlib.__remote__.framework.config.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 事件上报：每条上报整理为一个 JSON 记录，写入 SDK 上报日志（tag ReportHelper）
 */
public class ReportHelper {

    private static final String TAG = "ReportHelper";

    /**
     * 图片加载次数事件
     */
    public static final String EVENT_IMAGE_LOAD = "image_load";

    /**
     * 上报一个事件
     *
     * @param event     事件名
     * @param startTime 事件开始时间（ms）
     * @param extParams 扩展参数
     */
    public static void report(String event, long startTime, Map extParams) {
        JSONObject record = toJson(extParams);
        try {
            record.put("event", event);
            record.put("opt_start_time", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(record);
    }

    /**
     * 是否上报图片加载日志（配置 ad_image_load_log 为 1）
     */
    public static boolean isImageLogEnabled() {
        return ConfigManager.getInstance().isEnabled("ad_image_load_log");
    }

    /**
     * 上报素材加载结果
     *
     * @param ad        关联的广告对象，可为空
     * @param status    FINISH / FAIL
     * @param type      素材类型
     * @param url       素材地址
     * @param cost      耗时（ms）
     * @param extParams 扩展参数
     */
    public static void reportLoadResult(Object ad, String status, String type, String url, long cost, Map extParams) {
        JSONObject record = toJson(extParams);
        try {
            record.put("event", "load_result");
            record.put("opt_status", status);
            record.put("opt_type", type);
            record.put("opt_url", url);
            record.put("opt_cost", cost);
            if (ad != null) {
                record.put("opt_ad", String.valueOf(ad));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(record);
    }

    private static JSONObject toJson(Map extParams) {
        return extParams == null ? new JSONObject() : new JSONObject(extParams);
    }

    private static void send(JSONObject record) {
        Log.i(TAG, record.toString());
    }
}
