/*
 * Reads only code and msg of the registration response into a RegistInfo; any data sent is
 * ignored, and malformed JSON is logged and gives null.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.account.RegistInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义注册账号返回数据
 */
public class RegistInfoParser implements ResponseParser<RegistInfo> {
    @Override
    public RegistInfo getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            RegistInfo bean = new RegistInfo();
            // A missing code reads as 0 through optInt, so a body without a code looks like a
            // success.
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
