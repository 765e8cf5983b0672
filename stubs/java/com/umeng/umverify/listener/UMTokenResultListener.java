/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.listener.UMTokenResultListener).
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
