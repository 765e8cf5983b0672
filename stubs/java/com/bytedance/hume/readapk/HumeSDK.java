/*
 * Stand-in for the Bytedance Hume SDK (com.bytedance.hume.readapk.HumeSDK): the channel that
 * Bytedance's packaging tool writes into an APK. No channel is written into this APK, so it is "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
