/*
 * Reads the game's settings from the manifest's application meta-data, plus a few facts about the
 * installed package. Each named getter passes a fixed meta-data key to getMetaData, which returns
 * the value as a string, or "" if it is missing. getConfigInt parses such a value as an int. The
 * package lookups return "" instead of throwing when they fail.
 */
package com.sydavo.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取游戏配置（AndroidManifest.xml application 下的 meta-data）和包信息
 */
public class PackageInfoUtil {

    /**
     * Any key gives 0 when its value is missing, empty or not an integer. For example, " 12 "
     * gives 12 and "abc" gives 0; a float value such as 1.5 arrives as "1.5" and also gives 0.
     */
    public static int getConfigInt(Context context, String key) {
        try {
            return Integer.parseInt(getMetaData(context, key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppID(Context context) {
        return getMetaData(context, "BC_APP_ID");
    }

    public static String getGameID(Context context) {
        return getMetaData(context, "BC_GAME_ID");
    }

    public static String getChannelID(Context context) {
        return getMetaData(context, "BC_CHANNEL_ID");
    }

    public static String getPackageID(Context context) {
        return getMetaData(context, "BC_PACKAGE_ID");
    }

    public static String getWXID(Context context) {
        return getMetaData(context, "BC_WX_ID");
    }

    public static String getWXSecret(Context context) {
        return getMetaData(context, "BC_WX_SECRET");
    }

    public static String getTapTapID(Context context) {
        return getMetaData(context, "BC_TAPTAP_ID");
    }

    public static String getUMLoginSectet(Context context) {
        return getMetaData(context, "BC_UM_LOGIN_SECRET");
    }

    public static String getUMKey(Context context) {
        return getMetaData(context, "BC_UM_KEY");
    }

    public static String getTrackingKey(Context context) {
        return getMetaData(context, "BC_TRACKING_KEY");
    }

    public static String getRangersID(Context context) {
        return getMetaData(context, "BC_RANGERS_ID");
    }

    public static String getGDTID(Context context) {
        return getMetaData(context, "BC_GDT_ID");
    }

    public static String getGDTKey(Context context) {
        return getMetaData(context, "BC_GDT_KEY");
    }

    public static String getGameName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The label the app shows, taken from its application info; "" if the lookup throws.
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The same package name getMetaData uses for its lookup.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * "" when the key is absent. A value that looks numeric comes back from the Bundle as an
     * Integer (or Float), so it is read with get() and turned into its String form.
     */
    private static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed; without it, ai.metaData is not filled in.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // metaData is null when the application declares no meta-data at all.
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            // Any lookup failure is logged with its key and ends in "", the same as a missing key.
            LogUtil.e("", "读取配置失败：" + key + "," + e);
        }
        return "";
    }
}
