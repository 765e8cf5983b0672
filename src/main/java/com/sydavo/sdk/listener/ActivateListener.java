/*
 * Callback for an activation request: success gives an ActivateResult, failure gives a code and
 * message.
 */
package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.init.ActivateResult;

public interface ActivateListener {

    public void onActivateSuccess(ActivateResult resultInfo);

    public void onFailure(int errorCode, String msg);
}
