/*
 * Holds a real-name verification reply: the usual code and msg, a result value, an adult flag, and
 * a second text field, message, kept apart from msg.
 */
package com.sydavo.sdk.model.account;

/**
 * 实名认证返回
 */
public class SubCardInfo {
    private int code;
    private String msg;
    /**
     * An unset int field reads 0, so an instance never given a result looks the same as one given
     * 0.
     */
    private int result;//0 认证成功 1 未成年禁止登录 2 认证成功
    private int isAdult;//0 未成年
    private String message;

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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
