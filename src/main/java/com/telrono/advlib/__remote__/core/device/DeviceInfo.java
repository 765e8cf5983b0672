package com.telrono.advlib.__remote__.core.device;

/**
 * The device ids the SDK has read or been given.
 */
public class DeviceInfo {
    public static String imei;
    public static String imei2;
    public static String imsi;
    public static String meid;
    public static String androidId;
    public static String oaid;
    public static String idMac;
}
