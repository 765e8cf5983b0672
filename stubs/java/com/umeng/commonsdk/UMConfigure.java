/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): keeps and logs the
 * configuration it is given; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        Log.i("UMengStandIn", "UMConfigure.init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
