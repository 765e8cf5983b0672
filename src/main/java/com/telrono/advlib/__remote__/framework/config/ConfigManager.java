/*
 * Keeps a lazily created singleton that reads the remote config JSON from SharedPreferences and
 * parses it again on each lookup, so newly stored text is seen at once. A missing context, missing
 * text or unparsable text each give an empty object, so every switch reads as off and every number
 * as 0.
 */
package com.telrono.advlib.__remote__.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrono.advlib.__remote__.core.common.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发配置：远程配置以 JSON 文本保存在 SharedPreferences（advlib_config / config）中，每次读取时解析
 */
public class ConfigManager {

    private static final String PREFS_NAME = "advlib_config";
    private static final String KEY_CONFIG = "config";

    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 配置项的值为 1 时开启
     */
    public boolean isEnabled(String key) {
        // optInt gives 0 for a missing key and converts numeric strings. So "1" also counts as on,
        // while 2 or true does not.
        return getConfig().optInt(key) == 1;
    }

    /**
     * 配置项对应的 JSON 对象，没有时为 null
     */
    public JSONObject getJsonObject(String key) {
        return getConfig().optJSONObject(key);
    }

    private JSONObject getConfig() {
        Context context = ContextUtils.getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String text = prefs.getString(KEY_CONFIG, null);
            if (text != null) {
                try {
                    return new JSONObject(text);
                } catch (JSONException e) {
                    // A parse error falls through to the empty object instead of reaching the
                    // caller.
                    e.printStackTrace();
                }
            }
        }
        return new JSONObject();
    }

    /**
     * Whether each DSP request start is logged ("dsp_request_report" 1); off by default.
     */
    public boolean isDspRequestReportEnabled() {
        return isEnabled("dsp_request_report");
    }

    /**
     * "invoke_report_flag" of the config, read by ReportConfig; 0 by default.
     */
    public int getInvokeReportFlag() {
        // The explicit default of 0 matches what optInt returns anyway for a missing or
        // non-numeric value.
        return getConfig().optInt("invoke_report_flag", 0);
    }
}
