package com.telrono.advlib.__remote__.framework.config;

import org.json.JSONObject;

/**
 * The SDK's remote config. Nothing in this build loads one, so it stays empty and every switch
 * keeps its default.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final JSONObject config = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether each DSP request start is logged ("dsp_request_report" 1); off by default.
     */
    public boolean isDspRequestReportEnabled() {
        return config.optInt("dsp_request_report", 0) == 1;
    }

    /**
     * "invoke_report_flag" of the config, read by ReportConfig; 0 by default.
     */
    public int getInvokeReportFlag() {
        return config.optInt("invoke_report_flag", 0);
    }
}
