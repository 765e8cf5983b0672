/*
 * Plain holder for a server reply's code and message plus a state value; state can be set, but
 * this class has no getter for it.
 */
package com.sydavo.sdk.model;

/**
 * 基础返回（code、msg、state）
 */
public class BasicsParam {
    private int code;
    private String msg;
    private int state;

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

    public void setState(int state) {
        this.state = state;
    }
}
