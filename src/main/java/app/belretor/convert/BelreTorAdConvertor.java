/*
 * Adapts one third-party SDK ad object, held in adObject, to the BaseAdConvertor contract used by
 * the mediation layer. Native ads (NativeAdData) go through renderBanner or bindClickViews. Each
 * attaches the SDK to an Activity, binds views with a listener that reports clicks and exposures,
 * and then calls bindVideo to attach a media view that reports playback events. Splash ads
 * (AdController) go through showSplash instead. Both paths turn SDK callbacks into reportEvent or
 * reportClick calls and forward them to the caller's listener. The container built by renderBanner
 * is kept in a field so the video-start callback can mark it ready, and model wraps the same
 * adObject for metadata.
 */
package app.belretor.convert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.AdError;
import com.qttsdk.glxh.sdk.client.NativeAdData;
import com.qttsdk.glxh.sdk.client.NativeAdListenerExt;
import com.qttsdk.glxh.sdk.client.media.NativeAdMediaListener;
import com.telrono.advlib.__remote__.core.common.util.ReportParams;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DspPlayerDeck;
import com.telrono.advlib.__remote__.ui.banner.media.view.util.VideoContainerFinder;
import com.telrono.advlib.__remote__.ui.incite.ActivityStack;
import com.telrono.advlib.__remote__.utils.LogUtils;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IAppDownloadListener;
import com.telrono.advlib.core.ICliBundle;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.trdparty.unionset.network.ObserverEntity;

import java.util.ArrayList;
import java.util.List;

import sdk.union.mediation.ad.request.loader.AdAdapter;
import sdk.union.mediation.ad.request.loader.BaseAdConvertor;
import sdk.union.mediation.ad.request.loader.BaseAdView;
import union.ads.core.dsp.convert.support.AdConfig;
import union.ads.core.dsp.convert.support.AdReportLogger;
import union.ads.core.view.widget.splash.SplashViewBuilder;

public class BelreTorAdConvertor extends BaseAdConvertor {
    private static final String LOG_TAG = "BelreTorAdConvertor";
    /**
     * Created lazily by createVideoView and left null for non-video ads; bindClickViews binds
     * video into it only when it is non-null.
     */
    private DspPlayerDeck videoView;
    /**
     * Set only by renderBanner, so it stays null until a banner has been rendered; bindClickViews
     * and the media listener's h() both read it.
     */
    private BaseAdView container;
    /**
     * Declared as a Context but always assigned an Activity-typed source: the container's own
     * context when it is an Activity, otherwise the current one from ActivityStack. It is cast to
     * Activity before attach.
     */
    private Context activity;

    public BelreTorAdConvertor(ObserverEntity adCallback, AdRequestParam entry) {
        super(adCallback, entry);
        // The model wraps whatever adObject holds once super(...) returns, so the metadata getters
        // and the rendering code read the same SDK object.
        model = new BelreTorAdModel(adObject);
    }

    @Override
    public void recycle() {
        // Only native ads are released; a splash AdController is left untouched.
        if (adObject instanceof NativeAdData) {
            ((NativeAdData) adObject).recycle();
        }
    }

    @Override
    public boolean accepts(Object adModelObject) {
        return isBelreTorAd(adModelObject);
    }

    /**
     * Left empty, so no download listener is passed to the SDK.
     */
    @Override
    public void setDownloadListener(IAppDownloadListener listener) {
    }

    @Override
    public View createVideoView(Context context) {
        // Creates the player once and returns that same instance on later calls, even when they
        // pass another context. It returns null when the ad is not a native video ad, so callers
        // must handle null.
        if (videoView == null) {
            if (adObject instanceof NativeAdData) {
                NativeAdData adData = (NativeAdData) adObject;
                if (adData.isVideoAd()) {
                    videoView = new DspPlayerDeck(context);
                }
            }
        }
        return videoView;
    }

    @Override
    public ICliBundle getExtras() {
        final ICliBundle extras = super.getExtras();
        // The widget URL and interaction type are added only for native ads whose model is a
        // BelreTorAdModel, while the source_mark string is added for every ad.
        if (adObject instanceof NativeAdData) {
            if (model instanceof BelreTorAdModel) {
                Bundle appInfo = extras.tbundle.getBundle("appinfo");
                // The widget URL is written only when the base bundle already carries an appinfo
                // bundle.
                if (appInfo != null) {
                    appInfo.putString("widget_url", ((BelreTorAdModel) model).getWidgetUrl());
                }
                NativeAdData adData = (NativeAdData) adObject;
                // An app ad (model type 2) stays 2 unless the SDK reports app status 1, in which
                // case it becomes 1; every other ad gets 1. For example, an app ad with status 0
                // gives 2, and the same ad with status 1 gives 1.
                int interactionType = model.getInteractionType() == 2 ? (adData.getAppStatus() != 1 ? 2 : 1)
                        : 1;
                extras.tbundle.putInt("interaction_type",
                        interactionType);
            }
        }
        extras.tbundle.putString("source_mark", "示例·");
        return extras;
    }

    @Override
    public ViewGroup renderBanner(final ViewGroup containerView, final IMultiAdObject.ADEventListener adListener) {
        // Returns null without rendering when the object is not this SDK's ad or AdConfig is
        // disabled.
        if (!isBelreTorAd(adObject))
            return null;
        // The SDK must be attached to an Activity, so a context that is not one falls back to the
        // top Activity tracked by ActivityStack.
        if (containerView.getContext() instanceof Activity) {
            activity = containerView.getContext();
        } else {
            activity = ActivityStack.getInstance().getCurrentActivity();
        }
        // A fresh wrapper replaces any earlier one, so the field always refers to the latest
        // render.
        container = new BaseAdView.ContainerView(containerView.getContext());
        if (adObject instanceof NativeAdData) {
            final NativeAdData adData = (NativeAdData) adObject;
            List<View> clickableViewList = new ArrayList<>();
            // The whole caller container is the only clickable view here, whereas bindClickViews
            // takes the caller's own list.
            clickableViewList.add(containerView);
            FrameLayout.LayoutParams lpDislike = new FrameLayout.LayoutParams(0, 0);
            adData.attach((Activity) activity);
            // In the listener, a() reports a click and forwards onAdClick, and b() reports dspShow
            // and forwards onADExposed. a(AdError) logs the error and forwards onAdFailed with an
            // empty message, and the two int-taking methods only log.
            View bindView = adData.bindView(containerView, null, lpDislike, clickableViewList,
                    new NativeAdListenerExt() {
                        public void a(int status) {
                            LogUtils.d(LOG_TAG, "onADStatusChanged: ");
                        }

                        public void b(int progress) {
                            LogUtils.d(LOG_TAG, "onLoadApkProgress");
                        }

                        public void a() {
                            reportClick();
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            LogUtils.d(LOG_TAG,
                                    "onADClicked: " + " clickUrl: " + adData.getAdExtras().getStringExtra("ext.CLICK_URL",
                                            "noClickUrl") + " " + "title:" + adData.getTitle());
                        }

                        public void b() {
                            reportEvent("dspShow");
                            if (adListener != null) {
                                adListener.onADExposed();
                            }
                            LogUtils.d(LOG_TAG, "onADExposed: " + adData.getTitle());
                        }

                        public void a(AdError error) {
                            LogUtils.d(LOG_TAG,
                                    "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMessage());
                            if (adListener != null) {
                                adListener.onAdFailed("");
                            }
                        }
                    });
            // The bound view fills the wrapper's width and keeps its own height.
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.WRAP_CONTENT;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            container.addView(bindView, lp);
        }
        // Runs after the bound view has been added, so the video slot lookup in bindVideo works on
        // the populated container.
        bindVideo(container);
        return container;
    }

    @Override
    public void showSplash(ViewGroup adContainer, final IMultiAdObject.SplashEventListener adListener) {
        // A null container or an ad that is not an AdController does nothing.
        if (adContainer == null)
            return;
        if (adObject instanceof AdController) {
            LogUtils.i(LOG_TAG, "splash展现调用");
            // Registered before show() is called, so the callback is already in place for any
            // event that the show triggers.
            adapter.setSplashCallback(new AdAdapter.SplashCallback() {
                @Override
                public void onSplashFinished() {
                    LogUtils.i(LOG_TAG, "splash show上报");
                    // Only the finish callback reports dspShow; the plain onObShow below forwards
                    // to the listener without reporting.
                    reportEvent("dspShow");
                    if (adListener != null) {
                        adListener.onObShow();
                    }
                }

                @Override
                public void onObClicked() {
                    LogUtils.i(LOG_TAG, "splash click上报");
                    // Splash clicks use reportEvent("dspClick"), not the reportClick() used for
                    // native ads.
                    reportEvent("dspClick");
                    if (adListener != null) {
                        adListener.onObClicked();
                    }
                }

                @Override
                public void onObShow() {
                    if (adListener != null) {
                        adListener.onObShow();
                    }
                }

                @Override
                public void onObSkip() {
                    if (adListener != null) {
                        adListener.onObSkip();
                    }
                }

                @Override
                public void onObTimeOver() {
                    if (adListener != null) {
                        adListener.onObTimeOver();
                    }
                }
            });
            AdController adController = (AdController) adObject;
            // Clears earlier content so that only this splash occupies the caller's container.
            adContainer.removeAllViews();
            FrameLayout baseContainer = new FrameLayout(adContainer.getContext());
            SplashViewBuilder splashViewBuilder = new SplashViewBuilder(context, placeId, adParams, getAdType());
            // The builder wraps baseContainer with a skip view. The controller then draws into
            // baseContainer, which sits inside splashView.
            View splashView = splashViewBuilder.build(baseContainer,
                    createSkipView(adContainer.getContext()), adListener);
            adContainer.addView(splashView);
            // show() runs after splashView is attached, so baseContainer is already in the view
            // hierarchy when the controller draws into it.
            adController.show(baseContainer);
        }
    }

    public static boolean isBelreTorAd(Object adModelObject) {
        // Detection goes by runtime class name: any object whose class sits under the SDK's
        // package prefix matches, splash or native. Nothing matches while AdConfig is disabled.
        if (!AdConfig.isEnabled() || adModelObject == null) {
            return false;
        }
        String className = adModelObject.getClass().getName();
        if (className.startsWith("com.qttsdk.glxh")) {
            return true;
        }
        return false;
    }

    @Override
    public void bindVideo(ViewGroup adContainer) {
        // Only native ads get a media view, and only when VideoContainerFinder returns a slot;
        // otherwise the call does nothing. Each successful call adds a new AdVideoView to the
        // slot.
        if (adObject instanceof NativeAdData) {
            final NativeAdData adData = (NativeAdData) adObject;
            ViewGroup videoContainer = VideoContainerFinder.find(adContainer);
            if(videoContainer != null) {
                AdVideoView adVideoView = new AdVideoView(adContainer.getContext());
                videoContainer.addView(adVideoView);
                // The view is bound to the ad before its media view is handed to bindMediaView.
                adVideoView.bind(adData);
                // Each non-log body forwards to videoListener when it is non-null and reports
                // through AdReportLogger. b() sends opt_is_play_complete with the current
                // position, e() sends opt_video_play_pause with the position, and i() sends
                // opt_video_play_stop with the position. h() sends opt_video_play_start, and
                // a(AdError) sends opt_video_play_error.
                adData.bindMediaView(adVideoView.getMediaView(), new NativeAdMediaListener() {
                    public void a(int duration) {
                        LogUtils.d(LOG_TAG, "onVideoLoaded: ");
                    }

                    public void b() {
                        if (videoListener != null) {
                            videoListener.onVideoCompleted();
                        }
                        AdReportLogger.report(getReportParams().attachParams(
                                new ReportParams.Builder().put("opt_is_play_complete", 1).put("opt_video_play_time",
                                        adData.getVideoCurrentPosition()).build()));
                        LogUtils.d(LOG_TAG, "onVideoCompleted: ");
                    }

                    public void c() {
                        LogUtils.d(LOG_TAG, "onVideoInit: ");
                    }

                    public void d() {
                        LogUtils.d(LOG_TAG, "onVideoLoading: ");
                    }

                    public void e() {
                        LogUtils.d(LOG_TAG, "onVideoPause: ");
                        if (videoListener != null) {
                            videoListener.onVideoPause();
                        }
                        AdReportLogger.report(getReportParams().attachParams(
                                new ReportParams.Builder().put("opt_video_play_pause", 1).put("opt_video_play_time",
                                        adData.getVideoCurrentPosition()).build()));
                    }

                    public void f() {
                        LogUtils.d(LOG_TAG, "onVideoReady: duration:" + adData.getVideoDuration());
                        if (videoListener != null) {
                            videoListener.onVideoReady();
                        }
                    }

                    public void g() {
                        LogUtils.d(LOG_TAG, "onVideoResume: ");
                        if (videoListener != null) {
                            videoListener.onVideoResume();
                        }
                    }

                    public void h() {
                        LogUtils.d(LOG_TAG, "onVideoStart: duration:" + adData.getVideoDuration());
                        // container is null when no banner has been rendered yet, hence the check
                        // before flagging video ready.
                        if (container != null) {
                            container.setIsVideoReady(true);
                        }
                        if (videoListener != null) {
                            videoListener.onVideoStart();
                        }
                        AdReportLogger.report(getReportParams().attachParams(
                                new ReportParams.Builder().put("opt_video_play_start", 1).build()));
                    }

                    public void i() {
                        LogUtils.d(LOG_TAG, "onVideoStop");
                        if (videoListener != null) {
                            videoListener.onVideoStop();
                        }
                        AdReportLogger.report(getReportParams().attachParams(
                                new ReportParams.Builder().put("opt_video_play_stop", 1).put("opt_video_play_time",
                                        adData.getVideoCurrentPosition()).build()));
                    }

                    public void a(AdError adError) {
                        LogUtils.d(LOG_TAG, "onVideoError: ");
                        AdReportLogger.report(getReportParams().attachParams(
                                new ReportParams.Builder().put("opt_video_play_error", 1).build()));
                    }

                    public void a() {
                        LogUtils.d(LOG_TAG, "onVideoClicked");
                    }
                });
            }
        }
    }

    @Override
    public void bindClickViews(ViewGroup adContainerView, List<View> clickViews, final IMultiAdObject.ADEventListener adListener) {
        // Binds the SDK to the caller's container and clickable views, using the same listener
        // behaviour as renderBanner. A null container or a non-native ad skips the binding.
        if (adContainerView != null && adObject instanceof NativeAdData) {
            final NativeAdData adData = (NativeAdData) adObject;
            if (adContainerView.getContext() instanceof Activity) {
                activity = adContainerView.getContext();
            } else {
                activity = ActivityStack.getInstance().getCurrentActivity();
            }

            FrameLayout.LayoutParams lpDislike = new FrameLayout.LayoutParams(0, 0);
            adData.attach((Activity)activity);
            adData.bindView(adContainerView, null, lpDislike, clickViews, new NativeAdListenerExt() {
                public void a(int status) {
                    LogUtils.d(LOG_TAG, "onADStatusChanged: ");
                }

                public void b(int progress) {
                    LogUtils.d(LOG_TAG, "onLoadApkProgress");
                }

                public void a() {
                    reportClick();
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    LogUtils.d(LOG_TAG,
                            "onADClicked: " + " clickUrl: " + adData.getAdExtras().getStringExtra("ext.CLICK_URL",
                                    "noClickUrl") + " " + "title:" + adData.getTitle());
                }

                public void b() {
                    reportEvent("dspShow");
                    if (adListener != null) {
                        adListener.onADExposed();
                    }
                    LogUtils.d(LOG_TAG, "onADExposed: " + adData.getTitle());
                }

                public void a(AdError error) {
                    LogUtils.d(LOG_TAG,
                            "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMessage());
                    if (adListener != null) {
                        adListener.onAdFailed("");
                    }
                }
            });
            // The player from createVideoView also gets a media view when it exists.
            if (videoView != null) {
                bindVideo(videoView);
            }
        }
        // Runs whatever happened above, and bindVideo returns early by itself for non-native ads.
        bindVideo(container);
    }

    /**
     * Full-screen display is left empty for this SDK.
     */
    @Override
    public void showFullScreen(Activity activity, IMultiAdObject.ADEventListener adListener,
            IMultiAdObject.ADStateListener adStateListener, DialogInterface.OnDismissListener onDismissListener) {
    }


    @Override
    public String getPlatformName() {
        // Platform label returned for every ad handled by this convertor.
        return "BELRETOR";
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }
}
