/*
 * Callback for a login that gives a key and token, or an error code and message.
 */
package com.sydavo.sdk.listener;

public interface LoginUMListener {

    void onUMLoginSuccess(String key, String token);

    void onUMLoginFailure(int errorCode, String msg);

}
