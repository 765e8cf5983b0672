package com.telrono.advlib.__remote__.framework.report;

import com.telrono.advlib.__remote__.framework.config.ConfigManager;

/**
 * Report switches of the SDK.
 */
public class ReportConfig {

    /**
     * 1 when each source's API answer is traced (INVOKE_API); 0, the default, when not.
     */
    public static int getInvokeReportFlag() {
        return ConfigManager.getInstance().getInvokeReportFlag();
    }
}
