package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * One served ad as the host sees it, and the listeners the host registers on it.
 */
public interface IMultiAdObject {

    /**
     * Told of state changes of the ad (event 6: its treasure task is complete).
     */
    interface ADStateListener {
        void onAdEvent(int event, Bundle bundle);
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}
