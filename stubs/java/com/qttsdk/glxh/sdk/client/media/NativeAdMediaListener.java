/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client.media;

import com.qttsdk.glxh.sdk.client.AdError;

/**
 * Playback events of a native ad's video.
 */
public interface NativeAdMediaListener {
    /** loaded, with its duration in ms */
    void a(int duration);

    /** completed */
    void b();

    /** initialised */
    void c();

    /** loading */
    void d();

    /** paused */
    void e();

    /** ready */
    void f();

    /** resumed */
    void g();

    /** started */
    void h();

    /** stopped */
    void i();

    /** failed */
    void a(AdError error);

    /** clicked */
    void a();
}
