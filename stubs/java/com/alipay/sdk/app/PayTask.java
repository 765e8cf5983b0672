/*
 * Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask). There is no Alipay here, so a
 * payment is never made: payV2 always answers unpaid, resultStatus "6001" (用户中途取消), as the real
 * SDK does when the payment page is left without paying.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("AlipayStandIn", "payV2 from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
