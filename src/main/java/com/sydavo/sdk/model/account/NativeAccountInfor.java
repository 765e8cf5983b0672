/*
 * Plain bean for one locally saved account. Each field is read and written through its own getter
 * and setter, and toString gives a one-line form for logs.
 */
package com.sydavo.sdk.model.account;

/**
 * 本地保存的已登录账号（AccountDao）
 */
public class NativeAccountInfor {
    /**
     * An int, so an instance that was never given an index reads 0, not 1.
     */
    private int indexNum;//1 为当前账号
    private String userId;
    private String userName;
    private String userPwd;
    private String userPhone;
    private String loginWay;
    private String loginName;
    private String preferPayWay;//上次使用的支付方式

    public int getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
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

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPreferPayWay() {
        return preferPayWay;
    }

    public void setPreferPayWay(String preferPayWay) {
        this.preferPayWay = preferPayWay;
    }

    /**
     * Goes into logs, so the password is left out.
     */
    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, and a null prints as null inside them;
        // for example indexNum=1, userId='u1', userPhone='null'.
        return "NativeAccountInfor{" +
                "indexNum=" + indexNum +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", loginWay='" + loginWay + '\'' +
                ", loginName='" + loginName + '\'' +
                ", preferPayWay='" + preferPayWay + '\'' +
                '}';
    }
}
