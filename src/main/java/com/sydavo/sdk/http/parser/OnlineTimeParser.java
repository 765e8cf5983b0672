/*
 * Hands the data object of a successful online-time response to the OnlineTime constructor; a
 * non-zero code or malformed JSON both give null, so the caller never sees the server's code or
 * msg.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.OnlineTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义在线时长数据
 */
public class OnlineTimeParser implements ResponseParser<OnlineTime> {
    @Override
    public OnlineTime getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            if (jObject.optInt("code")==0){
                JSONObject jsonData= jObject.optJSONObject("data");
                // jsonData is null when data is missing or is not an object, and it is passed on
                // as it is.
                return new OnlineTime(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
