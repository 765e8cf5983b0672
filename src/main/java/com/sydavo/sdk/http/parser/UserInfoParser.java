/*
 * Turns the account-center login response into a UserInfo. Code and msg come from the top level.
 * When code is 0 the account fields, token and real-name flag come from data, and the adult and
 * allow-login values come from the nested real_name_res object only when is_real_name is 1.
 * Malformed JSON is logged and null is returned.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.account.UserInfo;
import com.sydavo.sdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义账号中心请求登录返回数据
 */
public class UserInfoParser implements ResponseParser<UserInfo> {
    @Override
    public UserInfo getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");
            UserInfo bean = new UserInfo();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode() == 0) {
                bean.setUserId(jsonData.optString("user_id"));
                bean.setUserName(jsonData.optString("user_name"));
                bean.setPassword(jsonData.optString("password"));
                bean.setPhone(jsonData.optString("mobile"));
                //是否是第一次修改密码
                bean.setIsFirst(jsonData.optInt("is_first"));
                bean.setType(jsonData.optString("type"));
                bean.setIsRealName(jsonData.optInt("is_real_name"));
                bean.setToken(jsonData.optString("token"));
                // is_real_name is read a second time here to gate the nested block; when it is not
                // 1, or real_name_res fails the emptiness check, isAdult and isAllowLogin keep
                // their defaults.
                if (jsonData.optInt("is_real_name") == 1) {
                    if (!StringUtil.isEmpty(jsonData.optString("real_name_res"))) {
                        JSONObject cardObject = jsonData.optJSONObject("real_name_res");
                        bean.setIsAdult(cardObject.optInt("is_adult"));
                        // The allow-login flag comes from the result key of real_name_res.
                        // Example: is_real_name 1 with real_name_res {is_adult:1, result:1} sets
                        // both fields to 1.
                        bean.setIsAllowLogin(cardObject.optInt("result"));
                    }
                }
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
