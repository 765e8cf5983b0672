/*
 * Parses a WeChat user-info response and hands the whole JSON object to the WxUserInfo
 * constructor; no code check is made here, and malformed JSON is logged and returns null.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.wechat.WxUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUserInfoResultParser implements ResponseParser<WxUserInfo> {
    @Override
    public WxUserInfo getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            return new WxUserInfo(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
