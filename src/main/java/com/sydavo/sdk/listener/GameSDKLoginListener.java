/*
 * Callback the game gets for login events: success with user id, name, token and adult flag as
 * strings, then failure, cancel and logout.
 */
package com.sydavo.sdk.listener;

public interface GameSDKLoginListener {

	/**
	 * 登录回调成功
	 */
	void onLoginSucess(String uid, String username, String token,String isAdult);

	/**
	 * 登录回调失败
	 */
	void onLoginFailure(int errorCode, String errorMsg);

	/**
	 * 取消登录操作
	 */
	void onLoginCancelled();

	/**
	 * 登出成功
	 */
	void onLogoutSucess();
	
	
}
