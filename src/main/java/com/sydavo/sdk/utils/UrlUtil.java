/*
 * Decodes URL-encoded text as UTF-8, so "a%20b+c" becomes "a b c", with "+" read as a space.
 */
package com.sydavo.sdk.utils;

import java.net.URLDecoder;

public class UrlUtil {

    /**
     * UTF-8 URL 解码；null 得到 ""，无法解码时原样返回
     */
    public static String getURLDecoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            LogUtil.e("", "URL解码失败：" + e);
            return str;
        }
    }
}
