package com.sydavo.sdk.utils;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * 请求签名
 */
public class AESUtil {

    /**
     * The "sign" of a request body: the lowercase hex MD5 of the UTF-8 bytes of json.toString(),
     * taken over the object as built so far (callers put "sign" last, so it covers the fields
     * before it).
     */
    public static String md5Encrypt(JSONObject json) {
        return md5(json.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("", "签名失败：" + e);
            return "";
        }
    }
}
