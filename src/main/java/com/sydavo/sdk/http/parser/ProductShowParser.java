/*
 * Parses the reply to a product-display report into a BasicsParam that holds state, code and msg,
 * all read from the top level.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.BasicsParam;

import org.json.JSONObject;

/**
 * 产品展示上报解析
 */
public class ProductShowParser implements ResponseParser<BasicsParam> {
    @Override
    public BasicsParam getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            BasicsParam bean = new BasicsParam();

            // These three keys are read without checking code, and missing keys become 0 or an
            // empty string.
            bean.setState(jObject.optInt("state"));
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            return bean;
        } catch (Exception e) {

        }
        // Any parsing failure returns null without logging.
        return null;
    }
}
