/*
 * Logs at error level, prefixed with the source class name in brackets; a null source gives empty
 * brackets.
 */
package com.telrono.advlib.__remote__.utils.log;

import android.util.Log;

/**
 * 错误日志
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    /**
     * 记录一条错误：来源类、错误类型、说明和异常
     */
    public static void report(Class<?> source, String type, String message, Throwable t) {
        Log.e(TAG, "[" + (source == null ? "" : source.getName()) + "] " + type + ": " + message, t);
    }
}
