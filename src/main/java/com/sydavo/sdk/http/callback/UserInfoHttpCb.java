/*
 * Handles a login reply. Code 0 stores the UserInfo on the RmApiInside instance before calling
 * onLoginSuccess, so the listener can already read it there. Any other code, or a failed request,
 * goes to onFailure.
 */
package com.sydavo.sdk.http.callback;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.LoginListener;
import com.sydavo.sdk.model.account.UserInfo;

public class UserInfoHttpCb implements HttpCallback<UserInfo>{
	private LoginListener loginListener;
	public UserInfoHttpCb(LoginListener loginListener){
		this.loginListener = loginListener;
	}
	@Override
	public void onSuccess(UserInfo userInfo) {
		if (userInfo.getCode() == 0) {
			RmApiInside.getOkInstance().userInfo = userInfo;
			loginListener.onLoginSuccess(userInfo);
		}else{
			loginListener.onFailure(userInfo.getCode(),
					userInfo.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		loginListener.onFailure(errorCode, errorMessage);
	}
	
}
