package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * A served ad as the host app sees it.
 */
public interface IMultiAdObject {

    /**
     * Told of state changes of the ad (event 6: its treasure task is complete).
     */
    interface ADStateListener {
        void onAdEvent(int event, Bundle bundle);
    }
}
