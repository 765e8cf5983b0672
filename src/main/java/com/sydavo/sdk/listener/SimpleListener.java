/*
 * Untyped callback: success passes an Object the implementer must cast, as PayPreListener does.
 */
package com.sydavo.sdk.listener;

public interface SimpleListener {

    public void onSimpleCallSuccess(Object resultInfo);

    public void onFailure(int errorCode, String msg);

}
