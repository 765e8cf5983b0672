/*
 * Maps a registration reply onto RegistListener. Code 0 is success, any other code goes to
 * onFailure with the server code and message, and request failures are forwarded unchanged.
 */
package com.sydavo.sdk.http.callback;

import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.RegistListener;
import com.sydavo.sdk.model.account.RegistInfo;

public class RegistInfoHttpCb implements HttpCallback<RegistInfo>{
	private RegistListener registListener;
	public RegistInfoHttpCb(RegistListener registListener){
		this.registListener = registListener;
	}
	@Override
	public void onSuccess(RegistInfo registInfo) {
		if(registInfo.getCode() == 0){
			registListener.onRegistSuccess(registInfo);
		}else{
			registListener.onFailure(registInfo.getCode(), registInfo.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		registListener.onFailure(errorCode, errorMessage);
	}

}
