package com.sydavo.sdk.listener;

/**
 * Callback for a third-party login: success gives union id, nickname and token, with failure and
 * cancel reported separately.
 */
public interface LoginTapListener {

    void onTapTapLoginSuccess(String unionid, String nick_name, String unionV2Token);

    void onTapTapLoginFailure(int errorCode, String msg);

    void onTapTapLoginCancel();

}
