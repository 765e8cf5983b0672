package com.telrono.advlib.__remote__.core.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.telrono.advlib.core.IAdModel;

import java.util.regex.Pattern;

/**
 * Checks on what an ad model reports about its app and deep link.
 */
public class AdModelUtils {
    private static final Pattern PACKAGE_NAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$");

    /**
     * 1 when the ad opens its app through a usable invoke URL, 0 when it does not.
     */
    public static int getDeepLinkType(IAdModel model) {
        return model != null && !TextUtils.isEmpty(model.getCustomInvokeUrl()) ? 1 : 0;
    }

    /**
     * An Android package name: two or more dot-separated parts, each starting with a letter.
     */
    public static boolean isValidPackageName(String pkg) {
        return pkg != null && PACKAGE_NAME.matcher(pkg).matches();
    }

    /**
     * An invoke URL is a deep link into an app: empty, scheme-less and web URLs are invalid.
     */
    public static boolean isInvalidInvokeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return TextUtils.isEmpty(scheme) || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
