package com.sydavo.sdk.model;

/**
 * 角色上报
 */
public class ReportData {

    public enum RoleType {
        TYPE_CREATE_ROLE,//创建角色
        TYPE_LOGIN_ROLE,//角色登录
        TYPE_UPGRADE_ROLE,//角色升级
        TYPE_PASS_LEVEL//通关
    }
}
