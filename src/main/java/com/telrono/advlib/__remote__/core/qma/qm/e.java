package com.telrono.advlib.__remote__.core.qma.qm;

import android.content.Context;

import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;

/**
 * The application context.
 */
public class e {
    public static Context a() {
        return ContextHolder.getContext();
    }
}
