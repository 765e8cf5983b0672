/*
 * Reads a payment-status response into a PayState, with code and msg plus order_id and pay_state
 * taken from data when code is 0.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.PayState;

import org.json.JSONObject;

public class PayStateParser implements ResponseParser<PayState> {
    @Override
    public PayState getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");
            PayState bean = new PayState();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode()==0){
                bean.setOrderId(jsonData.optString("order_id"));
                bean.setPayState(jsonData.optInt("pay_state"));
            }
            return bean;
        } catch (Exception e) {
        }
        // Because the catch takes any Exception, both malformed JSON and a success code with no
        // data object end here and return null, with nothing logged.
        return null;
    }
}
