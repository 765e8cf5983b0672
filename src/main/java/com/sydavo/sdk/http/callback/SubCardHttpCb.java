/*
 * Maps a sub-card reply onto SubCardListener. Code 0 calls subCardSuccess, and any other code
 * calls subCardFailure with the server code and message. Request failures are forwarded to
 * subCardFailure unchanged.
 */
package com.sydavo.sdk.http.callback;

import android.app.Activity;

import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.SubCardListener;
import com.sydavo.sdk.model.account.SubCardInfo;

public class SubCardHttpCb implements HttpCallback<SubCardInfo>{
	private SubCardListener subCardListener;
	private Activity activity;
	public SubCardHttpCb(SubCardListener subCardListener, Activity activity){
		this.subCardListener = subCardListener;
		this.activity = activity;
	}
	@Override
	public void onSuccess(SubCardInfo subCardInfo) {
		if(subCardInfo.getCode() == 0){
			subCardListener.subCardSuccess(subCardInfo);
		}else{
			subCardListener.subCardFailure(subCardInfo.getCode(), subCardInfo.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		subCardListener.subCardFailure(errorCode, errorMessage);
	}

}
