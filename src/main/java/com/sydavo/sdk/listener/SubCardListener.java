/*
 * Callback for a sub-card request, giving a SubCardInfo or an integer error code and message.
 */
package com.sydavo.sdk.listener;

import com.sydavo.sdk.model.account.SubCardInfo;

public interface SubCardListener {

    public void subCardSuccess(SubCardInfo resultInfo);

    public void subCardFailure(int errorCode, String msg);

}
