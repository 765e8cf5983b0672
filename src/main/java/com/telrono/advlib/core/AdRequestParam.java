package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * One ad request as the host asks for it: the ad slot, the ad type and the request's extras
 * (treasure task key, flags, style JSON).
 */
public class AdRequestParam {
    private final String adslotID;
    private final int adType;
    private final Bundle extraBundle;

    public AdRequestParam(String adslotID, int adType, Bundle extraBundle) {
        this.adslotID = adslotID;
        this.adType = adType;
        this.extraBundle = extraBundle;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    /**
     * 激励视频回调
     */
    public interface ADRewardVideoListener {
    }
}
