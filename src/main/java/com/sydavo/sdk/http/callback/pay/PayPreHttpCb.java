/*
 * Turns a pre-payment reply into a listener call. A code of 0 passes the whole message to
 * onSimpleCallSuccess. A non-zero code and a transport failure both go to onFailure, so the
 * listener sees a single error path for both.
 */
package com.sydavo.sdk.http.callback.pay;

import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.PayPreListener;
import com.sydavo.sdk.model.pay.PayPreMessage;

public class PayPreHttpCb implements HttpCallback<PayPreMessage> {

    private PayPreListener payPreListener;

    public PayPreHttpCb(PayPreListener payPreListener) {
        this.payPreListener = payPreListener;
    }
    @Override
    public void onSuccess(PayPreMessage payPreMessage) {
        if (payPreMessage.getCode()==0){
            payPreListener.onSimpleCallSuccess(payPreMessage);
        }else {
            payPreListener.onFailure(payPreMessage.getCode(), payPreMessage.getMsg());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        payPreListener.onFailure(code,message);
    }
}
