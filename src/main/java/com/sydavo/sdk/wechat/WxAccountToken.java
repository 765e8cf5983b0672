/*
 * Keeps the access token and openid from WeChat's OAuth token response. Other fields in the JSON
 * are ignored, and the two values are set only in the constructor.
 */
package com.sydavo.sdk.wechat;

import org.json.JSONObject;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
public class WxAccountToken {
    private String access_token;
    private String openid;

    /**
     * Missing keys read as "".
     */
    public WxAccountToken(JSONObject json) {
        access_token = json.optString("access_token");
        openid = json.optString("openid");
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
