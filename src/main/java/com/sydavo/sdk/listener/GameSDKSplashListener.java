/*
 * Callback invoked when the game's static splash screen has finished.
 */
package com.sydavo.sdk.listener;

public interface GameSDKSplashListener {

    /**
     * 游戏静态闪屏结束回调
     */
    void onSplashFinish();
}
