/*
 * Callback the game gets for SDK initialization: a success flag, or an error code and message.
 */
package com.sydavo.sdk.listener;

public interface GameSDKInitListener {
    /**
     * 初始化成功的回调
     */
    void onInitSuccess(boolean success);

    /**
     * 初始化请求失败
     */
    void onInitFailure(int errorCode, String errorMsg);
}
