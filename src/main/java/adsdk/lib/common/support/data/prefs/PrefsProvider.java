package adsdk.lib.common.support.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;

/**
 * The SDK's SharedPreferences files; an empty name gives the SDK's common file.
 */
public class PrefsProvider {
    private static final String DEFAULT_NAME = "adsdk_common_prefs";

    public static SharedPreferences getPreferences(String name) {
        String fileName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
        return ContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
