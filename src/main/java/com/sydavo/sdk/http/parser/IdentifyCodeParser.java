/*
 * Parses the verification-code response into an IdentifyCode, logging the error and returning null
 * on malformed JSON.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.IdentifyCode;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyCodeParser implements ResponseParser<IdentifyCode> {
    @Override
    public IdentifyCode getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            IdentifyCode bean = new IdentifyCode();

            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            // data is copied as a string whatever the code is, so on failure it holds the text of
            // whatever the server sent, or an empty string if the key is absent.
            bean.setData(jObject.optString("data"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
