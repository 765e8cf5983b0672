package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * One served ad as the host sees it, and the listeners the host registers on it.
 */
public interface IMultiAdObject {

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
