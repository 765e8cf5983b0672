package com.telrono.advlib.trdparty.unionset.network;

import sdk.union.mediation.ad.request.loader.AdAdapter;

/**
 * The observer side of one served ad: the AdInfo it came as, and the splash callback a convertor
 * registers on it. The source that loaded the ad reports the ad's splash events to that callback.
 */
public class ObserverEntity {
    private final AdInfo adInfo;
    private volatile AdAdapter.SplashCallback splashCallback;

    public ObserverEntity(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public Object getAdObject() {
        return adInfo == null ? null : adInfo.getAdObject();
    }

    public void setSplashCallback(AdAdapter.SplashCallback splashCallback) {
        this.splashCallback = splashCallback;
    }

    public AdAdapter.SplashCallback getSplashCallback() {
        return splashCallback;
    }
}
