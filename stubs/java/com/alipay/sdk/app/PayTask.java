/*
 * Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask). There is no Alipay here, so a
 * payment is never made: payV2 answers unpaid, resultStatus "6001" (用户中途取消), as the real SDK
 * does when the payment page is left without paying. Only a test may set answerPaid to get "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by tests only: payV2 then answers "9000" (paid). */
    public static boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("AlipayStandIn", "payV2 from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo == null ? "" : orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
