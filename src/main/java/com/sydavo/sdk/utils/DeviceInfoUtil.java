package com.sydavo.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.sydavo.sdk.game.Constants;

import java.util.UUID;

/**
 * 设备标识。没有接入移动安全联盟OAID SDK：OAID 取自系统的 ANDROID_ID（取不到时生成一个随机id），
 * 首次得到后存入 LocalStorage 的 "oaid"，以后都用这个值。
 */
public class DeviceInfoUtil {

    /**
     * Device fields and the OAID; the caller adds the game, app, channel, package ids and app
     * version.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setOaid(getOaid(context));
        info.setAndroidId(getAndroidId(context));
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setVer(Constants.GAME_SDK_VERSION);
        return info;
    }

    /**
     * The stored "oaid", worked out and stored first when there is none yet.
     */
    public static String getOaid(Context context) {
        String oaid = LocalStorage.getInstance(context).getString("oaid");
        if (StringUtil.isEmpty(oaid)) {
            oaid = getDeviceIds(context, true, false, false);
        }
        return oaid;
    }

    /**
     * Works out the device ids asked for and stores them. Android offers neither VAID nor AAID
     * without the OAID SDK, so only isGetOAID has an effect: the OAID (ANDROID_ID, or a random id
     * when the system gives none) goes into LocalStorage "oaid" and is returned; otherwise "".
     */
    public static String getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        if (!isGetOAID) {
            return "";
        }
        LocalStorage storage = LocalStorage.getInstance(context);
        String oaid = storage.getString("oaid");
        if (StringUtil.isEmpty(oaid)) {
            oaid = getAndroidId(context);
            if (StringUtil.isEmpty(oaid)) {
                oaid = UUID.randomUUID().toString().replace("-", "");
            }
            storage.putString("oaid", oaid);
            LogUtil.e("", "获取oaid：" + oaid);
        }
        return oaid;
    }

    private static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
