/*
 * Parses the response to a real-name submission into a SubCardInfo. Code and msg are set for every
 * parsed body, while result, is_adult and message come from data only when code is 0. Malformed
 * JSON is logged and null is returned.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.account.SubCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义提交实名认证返回数据
 */
public class SubCardParser implements ResponseParser<SubCardInfo> {
    @Override
    public SubCardInfo getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");
            SubCardInfo bean = new SubCardInfo();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            // On success each data field falls back to 0 or an empty string if its key is missing.
            if (bean.getCode() == 0) {
                bean.setResult(jsonData.optInt("result"));
                bean.setIsAdult(jsonData.optInt("is_adult"));
                bean.setMessage(jsonData.optString("message"));
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
