package sdk.union.mediation.ad.request.loader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.advlib.__remote__.core.common.util.ReportParams;
import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.AppInformation;
import com.telrono.advlib.core.IAdModel;
import com.telrono.advlib.core.IAppDownloadListener;
import com.telrono.advlib.core.ICliBundle;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.trdparty.unionset.network.ObserverEntity;

import java.util.List;

import union.ads.core.dsp.convert.support.AdReportLogger;

/**
 * Base of one network's convertor: it holds the served ad object (from the ObserverEntity it came
 * as), the request it answers, and the ad's model, and reports the ad's events. The network's
 * subclass renders and binds the object.
 */
public abstract class BaseAdConvertor {
    protected Object adObject;
    protected IAdModel model;
    /** The served ad's observer; the convertor registers its splash callback on it. */
    protected ObserverEntity adapter;
    protected Context context;
    protected String placeId;
    protected AdRequestParam adParams;
    protected VideoListener videoListener;
    private int clickTimes;

    public BaseAdConvertor(ObserverEntity adCallback, AdRequestParam entry) {
        adapter = adCallback;
        adObject = adCallback.getAdObject();
        adParams = entry;
        placeId = entry == null ? "" : entry.getAdslotID();
        context = ContextHolder.getContext();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public int getAdType() {
        return adParams == null ? 0 : adParams.getAdType();
    }

    /**
     * The ad's entries for the host: unique id, title, description, ecpm, interaction type, and for
     * a download ad (interaction type 2) an "appinfo" bundle with the app's package, name and
     * registration data.
     */
    public ICliBundle getExtras() {
        ICliBundle extras = new ICliBundle();
        extras.tbundle.putString("platform", getPlatformName());
        if (model == null) {
            return extras;
        }
        extras.tbundle.putString("unique_id", model.getUniqueId());
        extras.tbundle.putString("title", model.getTitle());
        extras.tbundle.putString("desc", model.getDescription());
        extras.tbundle.putInt("ecpm", model.getEcpm());
        extras.tbundle.putInt("interaction_type", model.getInteractionType());
        if (model.getInteractionType() == 2) {
            Bundle appinfo = new Bundle();
            appinfo.putString("apppackage", model.getPackageName());
            appinfo.putString("appname", model.getAppName2());
            AppInformation information = model.getAppInformation();
            if (information != null) {
                appinfo.putString("appversion", information.getAppVersion());
                appinfo.putString("developers", information.getDevelopers());
                appinfo.putString("permission_url", information.getPermissionProtocolUrl());
                appinfo.putString("privacy_url", information.getPrivacyProtocolUrl());
            }
            extras.tbundle.putBundle("appinfo", appinfo);
        }
        return extras;
    }

    /**
     * The fields every report of this ad carries.
     */
    public ReportParams getReportParams() {
        ReportParams.Builder builder = new ReportParams.Builder()
                .put("opt_adslot_id", placeId)
                .put("opt_ad_type", getAdType())
                .put("opt_dsp", getPlatformName());
        if (model != null) {
            builder.put("opt_unique_id", model.getUniqueId()).put("opt_ecpm", model.getEcpm());
        }
        return builder.build();
    }

    /**
     * Reports the event (op1) with this ad's fields.
     */
    protected void reportEvent(String event) {
        AdReportLogger.report(getReportParams().attachParams(new ReportParams.Builder().put("op1", event).build()));
    }

    /**
     * Reports a click on the native ad: "dspClick" with the how-many-th click it is.
     */
    protected void reportClick() {
        clickTimes++;
        AdReportLogger.report(getReportParams().attachParams(new ReportParams.Builder().put("op1", "dspClick")
                .put("opt_click_times", clickTimes).build()));
    }

    /**
     * The splash's skip button: "跳过" on a dark translucent pill.
     */
    public View createSkipView(Context context) {
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skip.setGravity(Gravity.CENTER);
        skip.setBackgroundColor(0x99000000);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        return skip;
    }

    public abstract boolean accepts(Object adModelObject);

    public abstract String getPlatformName();

    public abstract void setDownloadListener(IAppDownloadListener listener);

    public abstract View createVideoView(Context context);

    public abstract ViewGroup renderBanner(ViewGroup containerView, IMultiAdObject.ADEventListener adListener);

    public abstract void showSplash(ViewGroup adContainer, IMultiAdObject.SplashEventListener adListener);

    public abstract void bindVideo(ViewGroup adContainer);

    public abstract void bindClickViews(ViewGroup adContainerView, List<View> clickViews, IMultiAdObject.ADEventListener adListener);

    public abstract void showFullScreen(Activity activity, IMultiAdObject.ADEventListener adListener,
            IMultiAdObject.ADStateListener adStateListener, DialogInterface.OnDismissListener onDismissListener);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onDestroy();

    public abstract void recycle();

    /**
     * Playback events of the ad's video, for the host.
     */
    public interface VideoListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoCompleted();
    }
}
