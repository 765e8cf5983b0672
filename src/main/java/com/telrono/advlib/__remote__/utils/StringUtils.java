/*
 * isEmpty is true for null and for a zero-length string.
 */
package com.telrono.advlib.__remote__.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
