/*
 * Holds the parameters for a WeChat app payment: the reply code and msg, the WeChat order id, and
 * each field of the app pay request (appid, partnerid, prepayid, package, noncestr, timestamp,
 * sign) as a String.
 */
package com.sydavo.sdk.model.pay;

/**
 * 微信APP支付参数
 */
public class WechatpayApp {
    private int code;
    private String msg;
    /**
     * Can only be set; this class has no getter that reads it back.
     */
    private String wxOrderId;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageSign because package is a Java keyword and cannot be a field name; it holds the
     * request's package value.
     */
    private String packageSign;//package
    private String noncestr;
    /**
     * Kept as a String, not a number, like the other request fields.
     */
    private String timestamp;
    private String sign;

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

    public void setWxOrderId(String wxOrderId) {
        this.wxOrderId = wxOrderId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
