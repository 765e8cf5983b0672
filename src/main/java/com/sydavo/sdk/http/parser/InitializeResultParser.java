/*
 * Builds an InitializeResult from the init response, using the constructor that takes device_id
 * only when code is 0; invalid JSON is swallowed without logging and gives null.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.init.InitializeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义初始化数据反馈
 */
public class InitializeResultParser implements ResponseParser<InitializeResult> {
    @Override
    public InitializeResult getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");

            // The device id is read only on success, so a failed init never dereferences data,
            // which may be absent.
            if (jObject.optInt("code") == 0) {
                return new InitializeResult(jObject.optInt("code"), jObject.optString("msg"), jsonData.optString("device_id"));
            } else {
                return new InitializeResult(jObject.optInt("code"), jObject.optString("msg"));
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
