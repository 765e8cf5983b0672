/*
 * Reads the change-password response into a UserInfo, taking code and msg from the top level and
 * the account fields from data only when code is 0; malformed JSON is logged and gives null.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.account.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义修改密码返回数据
 */
public class ChangePwdParser implements ResponseParser<UserInfo> {
    @Override
    public UserInfo getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");
            UserInfo bean = new UserInfo();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            // On success the mobile key maps to the phone field, and any missing key becomes an
            // empty string or, for is_first, 0.
            if (bean.getCode()==0){
                bean.setUserId(jsonData.optString("user_id"));
                bean.setUserName(jsonData.optString("user_name"));
                bean.setPassword(jsonData.optString("password"));
                bean.setPhone(jsonData.optString("mobile"));
                bean.setType(jsonData.optString("type"));
                //是否是第一次修改密码
                bean.setIsFirst(jsonData.optInt("is_first"));
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
