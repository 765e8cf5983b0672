package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.init.InitializeResult;

/**
 * Callback for the initialize request: success gives an InitializeResult, failure gives an error
 * code and message.
 */
public interface InitializeListener {

    public void onInitSuccess(InitializeResult resultInfo);

    public void onFailure(int errorCode, String msg);
}
