/*
 * Null checks: isEmpty counts null and zero-length text alike as empty.
 */
package com.telrono.advlib.__remote__.utils;

/**
 * 对象判断工具
 */
public class ObjectUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
