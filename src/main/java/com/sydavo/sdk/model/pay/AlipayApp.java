/*
 * Holds an Alipay app-pay reply: code and msg plus params, the order string described on its
 * field, all exposed through plain accessors.
 */
package com.sydavo.sdk.model.pay;

/**
 * 支付宝APP支付参数
 */
public class AlipayApp {
    private int code;
    private String msg;
    private String params;//支付宝APP支付订单串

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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
