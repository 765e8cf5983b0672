/*
 * Holds an Alipay H5 reply: code and msg plus params, which here carries the pay page address
 * rather than an order string.
 */
package com.sydavo.sdk.model.pay;

/**
 * 支付宝H5支付参数
 */
public class AlipayH5 {
    private int code;
    private String msg;
    private String params;//支付宝H5支付页地址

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
