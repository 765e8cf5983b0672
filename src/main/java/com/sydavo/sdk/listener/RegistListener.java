/*
 * Callback for account registration, giving a RegistInfo or an error code and message.
 */
package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.account.RegistInfo;

public interface RegistListener {

    public void onRegistSuccess(RegistInfo resultInfo);

    public void onFailure(int errorCode, String msg);
}
