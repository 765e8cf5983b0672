package com.sydavo.sdk.http.callback;

import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.RequestCodeListener;
import com.sydavo.sdk.model.IdentifyCode;

/**
 * Only code 0 counts as success. Server codes with their messages and transport errors both reach
 * onRequestCodeFailure, with the code as a String.
 */
public class ReqICodeHttpCb implements HttpCallback<IdentifyCode> {
	private RequestCodeListener requestCodeListener;
	public ReqICodeHttpCb(RequestCodeListener requestCodeListener){
		this.requestCodeListener = requestCodeListener;
	}
	@Override
	public void onSuccess(IdentifyCode identifyCode) {
		if (identifyCode.getCode() == 0) {
			requestCodeListener.onRequestCodeSuccess(identifyCode);
		} else {
			requestCodeListener.onRequestCodeFailure(String.valueOf(identifyCode.getCode()),
					identifyCode.getMsg());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		requestCodeListener.onRequestCodeFailure(String.valueOf(errorCode), errorMessage);
	}

}
