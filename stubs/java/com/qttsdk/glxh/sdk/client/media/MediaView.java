/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a native ad's video plays in. No video is decoded: playback is a clock over the ad's
 * duration. It starts once bound and on screen, and reports each step to the media listener.
 */
public class MediaView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdMediaListener listener;
    private int duration;
    private int position;
    private long playingSince = -1;
    private boolean started;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playingSince = -1;
            position = duration;
            listener.b();
        }
    };

    public MediaView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Called by NativeAdData.bindMediaView. */
    public void bind(int durationMs, NativeAdMediaListener mediaListener) {
        listener = mediaListener;
        duration = durationMs;
        position = 0;
        listener.c();
        listener.d();
        listener.a(duration);
        listener.f();
        if (isAttachedToWindow()) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && !started) {
            start();
        }
    }

    private void start() {
        started = true;
        playingSince = SystemClock.uptimeMillis();
        listener.h();
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        if (playingSince >= 0) {
            position = getCurrentPosition();
            playingSince = -1;
            handler.removeCallbacks(completion);
            listener.e();
        }
    }

    public void resume() {
        if (started && playingSince < 0 && position < duration) {
            playingSince = SystemClock.uptimeMillis();
            listener.g();
            handler.postDelayed(completion, duration - position);
        }
    }

    public void stop() {
        if (started) {
            position = getCurrentPosition();
            playingSince = -1;
            handler.removeCallbacks(completion);
            listener.i();
        }
    }

    public int getCurrentPosition() {
        if (playingSince < 0) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    public void release() {
        handler.removeCallbacks(completion);
        playingSince = -1;
        listener = null;
    }
}
