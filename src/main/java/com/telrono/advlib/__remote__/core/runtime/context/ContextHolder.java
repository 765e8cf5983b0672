package com.telrono.advlib.__remote__.core.runtime.context;

import android.content.Context;

import com.telrono.advlib.__remote__.core.common.util.ContextUtils;

/**
 * The application context: the same one ContextUtils gives.
 */
public class ContextHolder {

    public static Context getContext() {
        return ContextUtils.getContext();
    }
}
