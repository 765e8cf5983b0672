/*
 * Stand-in for the Bytedance conversion SDK (com.bytedance.ads.convert.BDConvert): logs its
 * init; nothing is sent anywhere.
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        Log.i("BDConvertStandIn", "init with " + appLog);
    }
}
