/*
 * Holds a WeChat H5 pay reply: code and msg, the pay address and a referer string, all with plain
 * getters and setters.
 */
package com.sydavo.sdk.model.pay;

/**
 * 微信H5支付参数
 */
public class WechatpayH5 {
    private int code;
    private String msg;
    /**
     * Kept exactly as received; this class does no decoding.
     */
    private String h5_url;//URL编码的支付地址
    private String referer;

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

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
