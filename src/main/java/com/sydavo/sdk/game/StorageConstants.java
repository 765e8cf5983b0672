/*
 * Defines six fixed string constants; only DEVICE_ID and loginUserId hold values that differ from
 * their field names.
 */
package com.sydavo.sdk.game;

public class StorageConstants {
    public static final String DEVICE_ID = "bc_device_id";

    public static final String isLoginSuccess = "isLoginSuccess";

    public static final String loginUserId = "userId";

    public static final String loginAgreement = "loginAgreement";

    public static final String loginRememberPwd = "loginRememberPwd";

    public static final String showGuide = "showGuide";
}
