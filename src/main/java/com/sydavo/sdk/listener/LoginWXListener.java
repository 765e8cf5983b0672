/*
 * Callback for a third-party login: union id, nickname and access token on success, or failure, or
 * cancel.
 */
package com.sydavo.sdk.listener;

public interface LoginWXListener {

    void onWXLoginSuccess(String unionid, String nick_name, String access_token);

    void onWXLoginFailure(int errorCode, String msg);

    void onWXLoginCancel();

}
