/*
 * Finishes the WeChat login chain that the token callback starts. A fetched profile reports login
 * success with its unionid and nickname, and a request failure reports a login failure with the
 * same code and message.
 */
package com.sydavo.sdk.http.callback;

import android.content.Context;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.wechat.WxUserInfo;

public class WxUserInfoHttpCb implements HttpCallback<WxUserInfo> {

    private Context context;
    public WxUserInfoHttpCb(Context context) {

    }

    @Override
    public void onSuccess(WxUserInfo wxUserInfo) {
        RmApiInside.getOkInstance().wxLoginSuccess(wxUserInfo.getUnionid(), wxUserInfo.getNickname());
        LogUtil.e("","unionid:"+wxUserInfo.getUnionid());
    }

    @Override
    public void onFailure(int code, String message) {
        RmApiInside.getOkInstance().wxLoginFailure(code, message);
    }

}
