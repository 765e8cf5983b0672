package com.sydavo.sdk.listener;

/**
 * 退出回调监听
 */
public interface GameSDKExitListener {

	/**
	 * 游戏退出
	 */
	void onExit();

	/**
	 *退出按钮的回调
	 */
	void onExitQuit();

}
