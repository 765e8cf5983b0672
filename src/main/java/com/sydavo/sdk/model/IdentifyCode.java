/*
 * Holds a verification-code reply; ReqICodeHttpCb treats code 0 as success and sends any other
 * code, with msg, to the failure callback.
 */
package com.sydavo.sdk.model;

/**
 * 获取验证码返回
 */
public class IdentifyCode {
    private int code;
    private String msg;
    private String data;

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

    public void setData(String data) {
        this.data = data;
    }
}
