/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

/**
 * Events of a bound native ad.
 */
public interface NativeAdListenerExt {
    /** the app's download status changed */
    void a(int status);

    /** download progress of the app */
    void b(int progress);

    /** clicked */
    void a();

    /** exposed */
    void b();

    /** failed */
    void a(AdError error);
}
