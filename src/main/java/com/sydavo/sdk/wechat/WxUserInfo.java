/*
 * Keeps the unionid and nickname from WeChat's user info response, read once when constructed;
 * other fields of the JSON are not kept.
 */
package com.sydavo.sdk.wechat;

import org.json.JSONObject;

/**
 * 微信 sns/userinfo 的返回
 */
public class WxUserInfo {
    private String unionid;
    private String nickname;

    /**
     * Missing keys read as "".
     */
    public WxUserInfo(JSONObject json) {
        unionid = json.optString("unionid");
        nickname = json.optString("nickname");
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }
}
