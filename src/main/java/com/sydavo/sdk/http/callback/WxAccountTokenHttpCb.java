/*
 * Handles the reply to a WeChat access-token request. On success it passes the token's access
 * token and openid on to fetch the user info. On failure it reports the code and message as a
 * failed WeChat login.
 */
package com.sydavo.sdk.http.callback;

import android.content.Context;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.wechat.WxAccountToken;

public class WxAccountTokenHttpCb implements HttpCallback<WxAccountToken> {

    private Context context;

    public WxAccountTokenHttpCb(Context context) {

    }

    @Override
    public void onSuccess(WxAccountToken wxAccountToken) {
        RmApiInside.getOkInstance().wechatUserInfo(wxAccountToken.getAccess_token(), wxAccountToken.getOpenid());
    }

    @Override
    public void onFailure(int code, String message) {
        RmApiInside.getOkInstance().wxLoginFailure(code, message);
    }
}
