/*
 * Null-safe emptiness check; a string of only spaces does not count as empty.
 */
package com.sydavo.sdk.utils;

public class StringUtil {

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
