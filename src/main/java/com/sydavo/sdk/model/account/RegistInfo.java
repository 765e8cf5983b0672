/*
 * Holds a registration reply as a numeric code and a message, set and read through plain
 * accessors.
 */
package com.sydavo.sdk.model.account;

/**
 * 注册返回
 */
public class RegistInfo {
    private int code;
    private String msg;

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
}
