package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.account.UserInfo;

/**
 * Callback for an account login, returning a UserInfo or an error code and message.
 */
public interface LoginListener {

    public void onLoginSuccess(UserInfo resultInfo);

    public void onFailure(int errorCode, String msg);
}
