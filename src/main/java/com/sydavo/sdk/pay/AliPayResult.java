/*
 * Copies the two values it needs out of the map returned by Alipay's payV2.
 */
package com.sydavo.sdk.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的返回：resultStatus 9000 成功，6001 用户取消，其他失败
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored; for example, {resultStatus=9000, result=ok, memo=} yields
        // resultStatus "9000" and result "ok", and a key that is missing leaves its field null.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
