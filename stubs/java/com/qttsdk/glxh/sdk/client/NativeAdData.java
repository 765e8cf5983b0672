/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qttsdk.glxh.sdk.client.media.MediaView;
import com.qttsdk.glxh.sdk.client.media.NativeAdMediaListener;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One native ad: the texts, images, app info and extras it was built with, and its raw ad JSON.
 * Binding it to a view makes the given views clickable and reports the exposure once the view
 * is on screen (attached to a window).
 */
public class NativeAdData {
    /**
     * The raw ad JSON sits at a.m.a.e.M: the project reads it there by reflection.
     */
    private final Response a;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imageUrl;
    private final List<String> imageList;
    private final NativeAdAppMiitInfo appMiitInfo;
    private final AdExtras adExtras;
    private final boolean appAd;
    private final int appStatus;
    private final int videoDuration;
    private WeakReference<Activity> activity;
    private NativeAdListenerExt listener;
    private MediaView mediaView;
    private boolean recycled;

    private NativeAdData(Builder b) {
        a = new Response(b.adJson);
        title = b.title;
        desc = b.desc;
        iconUrl = b.iconUrl;
        imageUrl = b.imageUrl;
        imageList = b.imageList;
        appMiitInfo = b.appMiitInfo;
        adExtras = b.adExtras == null ? new AdExtras() : b.adExtras;
        appAd = b.appAd;
        appStatus = b.appStatus;
        videoDuration = b.videoDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public NativeAdAppMiitInfo getAdAppMiitInfo() {
        return appMiitInfo;
    }

    public AdExtras getAdExtras() {
        return adExtras;
    }

    public boolean isAppAd() {
        return appAd;
    }

    /** 1 when the offered app is installed. */
    public int getAppStatus() {
        return appStatus;
    }

    public boolean isVideoAd() {
        return videoDuration > 0;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoCurrentPosition() {
        return mediaView == null ? 0 : mediaView.getCurrentPosition();
    }

    /** The activity a click opens its landing page from. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Makes clickViews report clicks, adds the dislike view when one is given, and reports the
     * exposure once the container is on screen. Returns the container.
     */
    public View bindView(final ViewGroup container, View dislikeView, FrameLayout.LayoutParams dislikeParams,
            List<View> clickViews, final NativeAdListenerExt adListener) {
        listener = adListener;
        if (recycled) {
            adListener.a(new AdError(4001, "ad recycled"));
            return container;
        }
        if (dislikeView != null) {
            container.addView(dislikeView, dislikeParams);
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.a();
                        }
                    }
                });
            }
        }
        if (container.isAttachedToWindow()) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    exposed();
                }
            });
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    exposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return container;
    }

    private void exposed() {
        if (listener != null && !recycled) {
            listener.b();
        }
    }

    /** Plays this ad's video in mediaView; a recycled ad or one without a video reports an error. */
    public void bindMediaView(MediaView mediaView, NativeAdMediaListener mediaListener) {
        if (recycled || !isVideoAd()) {
            mediaListener.a(new AdError(4002, recycled ? "ad recycled" : "not a video ad"));
            return;
        }
        this.mediaView = mediaView;
        mediaView.bind(videoDuration, mediaListener);
    }

    public void recycle() {
        recycled = true;
        listener = null;
        activity = null;
        if (mediaView != null) {
            mediaView.release();
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    static final class Response {
        final Material m;

        Response(JSONObject json) {
            m = new Material(json);
        }
    }

    static final class Material {
        final Source a;

        Material(JSONObject json) {
            a = new Source(json);
        }
    }

    static final class Source {
        final Meta e;

        Source(JSONObject json) {
            e = new Meta(json);
        }
    }

    static final class Meta {
        final JSONObject M;

        Meta(JSONObject json) {
            M = json;
        }
    }

    public static class Builder {
        private JSONObject adJson;
        private String title;
        private String desc;
        private String iconUrl;
        private String imageUrl;
        private List<String> imageList;
        private NativeAdAppMiitInfo appMiitInfo;
        private AdExtras adExtras;
        private boolean appAd;
        private int appStatus;
        private int videoDuration;

        public Builder adJson(JSONObject adJson) {
            this.adJson = adJson;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder imageList(List<String> imageList) {
            this.imageList = imageList;
            return this;
        }

        public Builder appMiitInfo(NativeAdAppMiitInfo appMiitInfo) {
            this.appMiitInfo = appMiitInfo;
            return this;
        }

        public Builder adExtras(AdExtras adExtras) {
            this.adExtras = adExtras;
            return this;
        }

        /** A download ad; appStatus 1 when its app is installed. */
        public Builder app(int appStatus) {
            this.appAd = true;
            this.appStatus = appStatus;
            return this;
        }

        /** A video ad of this length in ms. */
        public Builder video(int durationMs) {
            this.videoDuration = durationMs;
            return this;
        }

        public NativeAdData build() {
            return new NativeAdData(this);
        }
    }
}
