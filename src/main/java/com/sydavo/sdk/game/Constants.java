/*
 * Holds the SDK's shared settings as static fields: base URLs that HttpApi joins with endpoint
 * paths, the version string sent as "ver", policy page URLs and numeric error codes. Only
 * GAME_SDK_VERSION is final, so assigning any other field changes it for every later reader.
 */
package com.sydavo.sdk.game;

public class Constants {

    public static int DEBUG = 0;

    public static String DEBUG_TAG = "RMSDK_LOG";
    
    public static final String GAME_SDK_VERSION = "1.2.10";

    public static int urlType = 1;

    /**
     * Base for every request in HttpApi except getCode, which uses CODE_SERVER_URL.
     */
    public static String SERVER_URL = "https://sdk.gamesdk.example";

    public static String CODE_SERVER_URL = "https://admin.gamesdk.example";

    /**
     * WeChat's OAuth API (access_token, userinfo); a test points it at a local server.
     */
    public static String WX_API_URL = "https://api.weixin.qq.com";

    public static String SIGN_DEBUG = "BC_DEBUG";

    public static String REGIST_CODE = "1";

    public static String LOGIN_CODE = "2";

    public static String CHANGE_CODE = "3";

    public static String YHXY_URL = "https://policy.example/yszc/20.html";

    public static String YSZC_URL = "https://policy.example/yszc/19.html";

    /**
     * Each error code has its own value in the 9994 to 9999 range.
     */
    public static int ERROR_CODE_NOINIT = 9999;//未初始化
    public static int ERROR_CODE_SERVER = 9997;
    public static int ERROR_CODE_SYSTEM = 9996;
    public static int ERROR_CODE_OTHER_SYSTEM = 9995;
    public static int ERROR_CODE_OTHER_SERVER = 9994;
    public static int ERROR_CODE_NET = 9998;

    public static String JLChannel = "";

}
