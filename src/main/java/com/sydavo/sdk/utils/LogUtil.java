/*
 * Sends SDK messages to the Android log under one tag.
 */
package com.sydavo.sdk.utils;

import android.util.Log;

import com.sydavo.sdk.game.Constants;

/**
 * 日志工具：e 总是输出（空tag时使用 Constants.DEBUG_TAG），debug 只在 Constants.DEBUG == 1 时输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed null.
        Log.e(StringUtil.isEmpty(tag) ? Constants.DEBUG_TAG : tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (Constants.DEBUG == 1) {
            Log.d(Constants.DEBUG_TAG, String.valueOf(msg));
        }
    }
}
