/*
 * Callback for a password change: success gives a UserInfo, failure gives an error code and
 * message.
 */
package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.account.UserInfo;

public interface ChangePwdListener {

    public void onChangePwdSuccess(UserInfo resultInfo);

    public void onFailure(int errorCode, String msg);
}
