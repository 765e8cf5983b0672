/*
 * Holds the user data returned by login or a password change: reply code and msg, account
 * identity, login type, token, and the flags for first login, real-name state, adult status and
 * login limit.
 */
package com.sydavo.sdk.model.account;

/**
 * 登录/修改密码返回的用户信息
 */
public class UserInfo {
    private int code;
    private String msg;
    private String userId;
    private String userName;
    private String password;
    private String phone;
    private String type;//登录方式
    /**
     * Every flag is an int, so a flag that is never set reads 0. For isRealName that matches
     * neither 1 nor 2, and for isAdult it reads as under age according to the field's own note.
     */
    private int isFirst;//1 首次登录（新注册）
    private int isRealName;//1 已实名 2 未实名
    private String token;
    private int isAdult;//0 未成年
    private int isAllowLogin;//1 防沉迷限制，禁止登录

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public int getIsAllowLogin() {
        return isAllowLogin;
    }

    public void setIsAllowLogin(int isAllowLogin) {
        this.isAllowLogin = isAllowLogin;
    }
}
