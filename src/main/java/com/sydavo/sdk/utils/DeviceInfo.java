/*
 * Holds the device and game identifiers sent when the SDK initializes, and turns them into one
 * JSON string. Setters fill the fields one at a time. Every field starts as "", so a field that is
 * never set is still sent, as an empty string. toJSON writes the fields under fixed key names and
 * adds "os" itself.
 */
package com.sydavo.sdk.utils;

import org.json.JSONObject;

/**
 * 设备信息，toJSON() 即 /sdk/initialization 的请求体
 */
public class DeviceInfo {
    private String oaid = "";
    private String androidId = "";
    private String brand = "";
    private String model = "";
    private String osVersion = "";
    private String gameId = "";
    private String appId = "";
    private String channelId = "";
    private String packageId = "";
    private String appVersion = "";
    private String ver = "";

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Keys as in the other request bodies (apply_id is the app id); a null value leaves its key
     * out.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        // If a put throws, the exception is only logged, and the object built up to that point is
        // still returned. The body can then lack its later keys instead of being absent.
        try {
            json.put("game_id", gameId);
            json.put("apply_id", appId);
            json.put("channel_id", channelId);
            json.put("package_id", packageId);
            json.put("oaid", oaid);
            json.put("android_id", androidId);
            json.put("brand", brand);
            json.put("model", model);
            // The OS name is fixed here; only its version comes from a setter.
            json.put("os", "android");
            json.put("os_version", osVersion);
            json.put("app_version", appVersion);
            json.put("ver", ver);
        } catch (Exception e) {
            LogUtil.e("", "设备信息异常：" + e);
        }
        return json.toString();
    }
}
