/*
 * Holds an order's pay status reply: code, msg, the order id (which can only be set) and payState.
 * Any payState other than 2, including the default 0 when it is never set, is not the paid state.
 */
package com.sydavo.sdk.model.pay;

/**
 * 订单支付状态
 */
public class PayState {
    private int code;
    private String msg;
    private String orderId;
    private int payState;//2 已支付

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
