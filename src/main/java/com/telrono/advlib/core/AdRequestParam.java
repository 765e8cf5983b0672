package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * One ad request: the slot it is for and the caller's extras (treasure task key, flags, style JSON).
 */
public class AdRequestParam {
    private final String adslotID;
    private final Bundle extraBundle;

    public AdRequestParam(String adslotID, Bundle extraBundle) {
        this.adslotID = adslotID;
        this.extraBundle = extraBundle;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
