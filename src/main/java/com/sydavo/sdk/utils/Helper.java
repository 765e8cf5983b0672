/*
 * Turns resource names into resource ids at runtime through the app's Resources, with one wrapper
 * per resource type, all in the context's own package.
 */
package com.sydavo.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id（SDK以源码/资源包形式接入，不依赖R类）
 */
public class Helper {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getResStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getResMipMap(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getLayoutAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * 0 when the resource does not exist.
     */
    private static int getIdentifier(Context context, String name, String type) {
        // Looks up by name, type and package. For example, ("rm_dialog_exit", "layout") gives the
        // id of that layout in the app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
