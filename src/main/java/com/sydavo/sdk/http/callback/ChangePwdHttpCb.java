/*
 * Maps a password-change reply onto ChangePwdListener. Code 0 is success, any other code goes to
 * onFailure with the server message, and request failures are passed through unchanged.
 */
package com.sydavo.sdk.http.callback;

import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.ChangePwdListener;
import com.sydavo.sdk.model.account.UserInfo;

public class ChangePwdHttpCb implements HttpCallback<UserInfo>{
	private ChangePwdListener changePwdListener;
	public ChangePwdHttpCb(ChangePwdListener changePwdListener){
		this.changePwdListener = changePwdListener;
	}
	@Override
	public void onSuccess(UserInfo userInfo) {
		if (userInfo.getCode() == 0) {
			changePwdListener.onChangePwdSuccess(userInfo);
		}else{
			changePwdListener.onFailure(userInfo.getCode(),
					userInfo.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		changePwdListener.onFailure(errorCode, errorMessage);
	}

}
