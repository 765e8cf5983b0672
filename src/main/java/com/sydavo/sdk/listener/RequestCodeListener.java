/*
 * Callback for requesting an identify code. Unlike the other listeners, its failure code is a
 * String.
 */
package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.IdentifyCode;

public interface RequestCodeListener {

    public void onRequestCodeSuccess(IdentifyCode resultInfo);

    public void onRequestCodeFailure(String errorCode, String msg);

}
