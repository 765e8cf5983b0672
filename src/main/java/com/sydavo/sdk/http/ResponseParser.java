/*
 * Turns a non-empty response body into the typed result that HttpRequest passes on.
 */
package com.sydavo.sdk.http;

public interface ResponseParser<T> {
	public T getResponse(String responseStr);
}
