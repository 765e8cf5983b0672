/*
 * Parses a WeChat access-token response and passes the whole JSON object to the WxAccountToken
 * constructor, which maps the fields; no code check is made here, and malformed JSON is logged and
 * yields null.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.wechat.WxAccountToken;

import org.json.JSONException;
import org.json.JSONObject;

public class WxAccountTokenResultParser implements ResponseParser<WxAccountToken> {
    @Override
    public WxAccountToken getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            return new WxAccountToken(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
