/*
 * Holds a result made of a numeric code, a message, four int flags and three nested parameter
 * objects, each read and written only through a plain getter and setter pair that does no checks.
 */
package com.sydavo.sdk.model.init;

public class ActivateResult {
    private int code;
    private String msg;
    /**
     * The four is... flags are plain ints with no range check; a flag that was never set reads 0.
     */
    private int isWxLogin;
    private int isTapLogin;
    private int isUmLogin;
    private int isRealName;
    /**
     * The three nested objects stay null until their setters run, so callers of getVerify,
     * getCommunity and getSdkNotify must handle null.
     */
    private VerifyChannelParam verify;
    private CommunityParam community;
    /**
     * sdkNotify holds an OtherSDKParam, so getSdkNotify returns that type even though the names
     * differ.
     */
    private OtherSDKParam sdkNotify;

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

    public int getIsWxLogin() {
        return isWxLogin;
    }

    public void setIsWxLogin(int isWxLogin) {
        this.isWxLogin = isWxLogin;
    }

    public int getIsTapLogin() {
        return isTapLogin;
    }

    public void setIsTapLogin(int isTapLogin) {
        this.isTapLogin = isTapLogin;
    }

    public int getIsUmLogin() {
        return isUmLogin;
    }

    public void setIsUmLogin(int isUmLogin) {
        this.isUmLogin = isUmLogin;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public VerifyChannelParam getVerify() {
        return verify;
    }

    public void setVerify(VerifyChannelParam verify) {
        this.verify = verify;
    }

    public CommunityParam getCommunity() {
        return community;
    }

    public void setCommunity(CommunityParam community) {
        this.community = community;
    }

    public OtherSDKParam getSdkNotify() {
        return sdkNotify;
    }

    public void setSdkNotify(OtherSDKParam sdkNotify) {
        this.sdkNotify = sdkNotify;
    }
}
