/*
 * Mutable holder for login input and login state. It keeps phone and code, user name and password,
 * login way and name, the union ids and names of two third-party logins, a further token, and
 * integer login type and error type. Every field has a plain getter and setter with no checks.
 * Fields start as null or 0 until set.
 */
package com.sydavo.sdk.model.account;

public class UserModelInfo {
    /**
     * Phone and code, name and password, and the third-party fields are all independent, so one
     * object can hold values for several login paths at once.
     */
    private String userPhoneStr;
    private String userCodeStr;
    private String userNameStr;
    private String userPwdStr;
    private String loginWayStr;
    private String loginNameStr;
    /**
     * Each union id and name pair is set separately; setting one pair leaves the other untouched.
     */
    private String wxUnionId;
    private String wxName;
    private String tapUnionId;
    private String tapName;
    /**
     * Unlike the others, this third-party path keeps only a token, with no id or name.
     */
    private String umToken;

    //登录方式
    private int type;

    //登录错误类型
    private int loginErrorType;

    public String getUserNameStr() {
        return userNameStr;
    }

    public void setUserNameStr(String userNameStr) {
        this.userNameStr = userNameStr;
    }

    public String getUserPwdStr() {
        return userPwdStr;
    }

    public void setUserPwdStr(String userPwdStr) {
        this.userPwdStr = userPwdStr;
    }

    public String getUserPhoneStr() {
        return userPhoneStr;
    }

    public void setUserPhoneStr(String userPhoneStr) {
        this.userPhoneStr = userPhoneStr;
    }

    public String getUserCodeStr() {
        return userCodeStr;
    }

    public void setUserCodeStr(String userCodeStr) {
        this.userCodeStr = userCodeStr;
    }

    public String getLoginWayStr() {
        return loginWayStr;
    }

    public void setLoginWayStr(String loginWayStr) {
        this.loginWayStr = loginWayStr;
    }

    public String getLoginNameStr() {
        return loginNameStr;
    }

    public void setLoginNameStr(String loginNameStr) {
        this.loginNameStr = loginNameStr;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getTapUnionId() {
        return tapUnionId;
    }

    public void setTapUnionId(String tapUnionId) {
        this.tapUnionId = tapUnionId;
    }

    public String getTapName() {
        return tapName;
    }

    public void setTapName(String tapName) {
        this.tapName = tapName;
    }

    public String getUmToken() {
        return umToken;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 until setLoginErrorType is called; the meaning of other values is not defined
     * here.
     */
    public int getLoginErrorType() {
        return loginErrorType;
    }

    public void setLoginErrorType(int loginErrorType) {
        this.loginErrorType = loginErrorType;
    }
}
