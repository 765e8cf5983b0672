/*
 * Receives the outcome of a request: either a parsed result, or an error code with a message.
 */
package com.sydavo.sdk.http;

public interface HttpCallback<T> {
	public void onSuccess(T t);
	public void onFailure(int errorCode, String errorMessage);
}
