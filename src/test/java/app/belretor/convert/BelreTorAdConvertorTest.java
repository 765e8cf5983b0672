/*
 * Tests the convertor that adapts a third-party SDK's native ad data and splash controller to the
 * mediation layer, under Robolectric. It covers banner rendering, click binding, video callbacks,
 * extras, a splash with a counting skip view, and refusal of foreign objects. Callbacks from the
 * ad, splash and video listeners all append strings to one list, so their order across listeners
 * is asserted. Reports are read back as JSON messages logged under the DspAdReport tag.
 * Time-driven behaviour (video progress and the splash countdown) advances only when idle moves
 * the main looper clock.
 */
package app.belretor.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.AdExtras;
import com.qttsdk.glxh.sdk.client.NativeAdAppMiitInfo;
import com.qttsdk.glxh.sdk.client.NativeAdData;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DspPlayerDeck;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.trdparty.unionset.network.AdInfo;
import com.telrono.advlib.trdparty.unionset.network.ObserverEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.union.mediation.ad.request.loader.BaseAdConvertor;
import sdk.union.mediation.ad.request.loader.BaseAdView;
import union.ads.core.dsp.convert.support.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class BelreTorAdConvertorTest {
    /**
     * One list for all three listeners, so order across listeners is checked as well.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ObserverEntity entity;

    private final IMultiAdObject.ADEventListener adListener = new IMultiAdObject.ADEventListener() {
        public void onADExposed() { events.add("exposed"); }
        public void onAdClick() { events.add("click"); }
        public void onAdFailed(String msg) { events.add("failed:" + msg); }
    };
    private final IMultiAdObject.SplashEventListener splashListener = new IMultiAdObject.SplashEventListener() {
        public void onObShow() { events.add("show"); }
        public void onObClicked() { events.add("clicked"); }
        public void onObSkip() { events.add("skip"); }
        public void onObTimeOver() { events.add("timeOver"); }
    };
    private final BaseAdConvertor.VideoListener videoListener = new BaseAdConvertor.VideoListener() {
        public void onVideoReady() { events.add("ready"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoPause() { events.add("pause"); }
        public void onVideoResume() { events.add("resume"); }
        public void onVideoStop() { events.add("stop"); }
        public void onVideoCompleted() { events.add("completed"); }
    };

    @Before
    public void setUp() {
        // Clearing the log first makes reported() see only this test's reports.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The extras carry an ecpm of "120". The lenient JSON (unquoted keys, single quotes) supplies
     * the widget URL and package name that getExtras copies.
     */
    static NativeAdData.Builder nativeAd() throws Exception {
        return new NativeAdData.Builder().title("标题").desc("描述").imageUrl("http://127.0.0.1/c.png")
                .adExtras(new AdExtras().put("EXTRA_KEY_ad_ecpm", "120"))
                .adJson(new JSONObject("{ext2:{widget_info:{url:'http://127.0.0.1/w'}},ext:{packagename:'com.app.x'}}"));
    }

    private BelreTorAdConvertor convertor(Object adObject, int adType) {
        AdInfo info = new AdInfo();
        info.setAdObject(adObject);
        // Kept in a field so the splash test can fire callbacks on the same entity the convertor
        // listens to.
        entity = new ObserverEntity(info);
        // The request bundle is null; the ad type is passed straight through to the convertor.
        BelreTorAdConvertor c = new BelreTorAdConvertor(entity, new AdRequestParam("slot1", adType, null));
        c.setVideoListener(videoListener);
        return c;
    }

    /**
     * Returns, in log order, the values of key from the report messages that have it. A message
     * that is not JSON would throw here.
     */
    private List<String> reported(String key) throws Exception {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DspAdReport")) {
            JSONObject json = new JSONObject(item.msg);
            if (json.has(key)) out.add(json.getString(key));
        }
        return out;
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms, running each task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void renderBannerForwardsExposureClickAndVideo() throws Exception {
        NativeAdData ad = nativeAd().video(3000).build();
        BelreTorAdConvertor c = convertor(ad, 3);
        FrameLayout host = new FrameLayout(activity);
        DspPlayerDeck deck = new DspPlayerDeck(activity);
        host.addView(deck);

        // The returned container wraps host as its first child, and the video view is put into the
        // deck.
        ViewGroup banner = c.renderBanner(host, adListener);
        assertTrue(banner instanceof BaseAdView.ContainerView);
        assertSame(host, banner.getChildAt(0));
        assertTrue(deck.getChildAt(0) instanceof AdVideoView);
        // The banner is attached to the activity before idling; after the idle the events show
        // ready, exposed and start.
        activity.setContentView(banner);
        idle(10);
        assertTrue(((BaseAdView) banner).isVideoReady());
        host.performClick();
        assertEquals(List.of("ready", "exposed", "start", "click"), events);
        // One show and one click report, matching the exposure and click events.
        assertEquals(List.of("dspShow", "dspClick"), reported("op1"));
        assertEquals(List.of("1"), reported("opt_video_play_start"));

        // Idling for the full 3000 ms video length plays it to the end: the play time is reported
        // as 3000 and completion is reported once.
        idle(3000);
        assertEquals("completed", events.get(events.size() - 1));
        assertEquals(List.of("3000"), reported("opt_video_play_time"));
        assertEquals(List.of("1"), reported("opt_is_play_complete"));
    }

    @Test
    public void bindClickViewsVideoPauseAndRecycle() throws Exception {
        NativeAdData ad = nativeAd().video(3000).build();
        BelreTorAdConvertor c = convertor(ad, 5);
        FrameLayout host = new FrameLayout(activity);
        Button button = new Button(activity);
        host.addView(button);
        DspPlayerDeck deck = (DspPlayerDeck) c.createVideoView(activity);
        // A second call returns the same deck instead of building another.
        assertSame(deck, c.createVideoView(activity));
        host.addView(deck);
        activity.setContentView(host);
        idle(10);

        c.bindClickViews(host, Collections.<View>singletonList(button), adListener);
        // The video plays for 1000 ms before the pause, which is the play time reported below.
        idle(1000);
        ((AdVideoView) deck.getChildAt(0)).getMediaView().pause();
        button.performClick();
        // Here exposure follows video start, unlike the banner test, because the click views are
        // bound after playback has begun.
        assertEquals(List.of("ready", "start", "exposed", "pause", "click"), events);
        assertEquals(List.of("1000"), reported("opt_video_play_time"));
        assertEquals(List.of("1"), reported("opt_video_play_pause"));

        c.recycle();
        // Recycling marks the wrapped ad as recycled.
        assertTrue(ad.isRecycled());
        c.bindClickViews(host, Collections.<View>singletonList(button), adListener);
        // Binding after recycle reports a failure with an empty message and a video error report.
        assertEquals("failed:", events.get(events.size() - 1));
        assertEquals(List.of("1"), reported("opt_video_play_error"));
        // An ad without video gets no video view.
        assertNull(convertor(nativeAd().build(), 5).createVideoView(activity));
    }

    @Test
    public void getExtrasAddsWidgetUrlInteractionAndMark() throws Exception {
        NativeAdAppMiitInfo miit = new NativeAdAppMiitInfo("应用", "1.0", "dev", "http://p", "http://q");
        Bundle extras = convertor(nativeAd().appMiitInfo(miit).app(0).build(), 5).getExtras().tbundle;
        Bundle appinfo = extras.getBundle("appinfo");
        assertEquals("http://127.0.0.1/w", appinfo.getString("widget_url"));
        assertEquals("com.app.x", appinfo.getString("apppackage"));
        // With the app not installed (app(0)), the interaction type is 2.
        assertEquals(2, extras.getInt("interaction_type"));
        assertEquals("示例·", extras.getString("source_mark"));

        // an installed app is opened, not downloaded
        assertEquals(1, convertor(nativeAd().appMiitInfo(miit).app(1).build(), 5).getExtras().tbundle.getInt("interaction_type"));
        Bundle plain = convertor(nativeAd().build(), 5).getExtras().tbundle;
        // Without app info there is no appinfo bundle, and the interaction type is 1.
        assertNull(plain.getBundle("appinfo"));
        assertEquals(1, plain.getInt("interaction_type"));
        // The splash controller gets the same source mark as native ads.
        assertEquals("示例·", convertor(new AdController(null), 2).getExtras().tbundle.getString("source_mark"));
    }

    @Test
    public void showSplashBuildsSkipViewAndForwardsEvents() throws Exception {
        BelreTorAdConvertor c = convertor(new AdController(null), 2);
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        c.showSplash(container, splashListener);
        // The old child is replaced by a single root view.
        assertEquals(1, container.getChildCount());
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        assertEquals(1, frame.getChildCount());
        TextView skip = (TextView) root.getChildAt(1);
        // The countdown starts at 5.
        assertEquals("跳过 5", skip.getText().toString());

        entity.getSplashCallback().onSplashFinished();
        entity.getSplashCallback().onObClicked();
        idle(1000);
        // One second of idling takes the count down by one.
        assertEquals("跳过 4", skip.getText().toString());
        skip.performClick();
        idle(5000);
        // The skip click ends the countdown, so the following 5000 ms adds no timeOver.
        assertEquals(List.of("show", "clicked", "skip"), events);
        assertEquals(List.of("dspShow", "dspClick"), reported("op1"));

        events.clear();
        c.showSplash(container, splashListener);
        idle(5000);
        // Left alone for the full 5000 ms, the second splash ends with timeOver only.
        assertEquals(List.of("timeOver"), events);
    }

    @Test
    public void otherNetworksObjectIsNotAccepted() {
        BelreTorAdConvertor other = convertor(new Object(), 3);
        // Plain objects and null are refused; a splash controller is accepted only while AdConfig
        // is enabled.
        assertFalse(other.accepts(new Object()));
        assertFalse(other.accepts(null));
        assertTrue(other.accepts(new AdController(null)));
        AdConfig.setEnabled(false);
        try {
            assertFalse(other.accepts(new AdController(null)));
        } finally {
            // AdConfig is restored in finally so a failed assertion cannot leave it disabled for
            // later tests.
            AdConfig.setEnabled(true);
        }
        // A convertor built over a foreign object renders no banner and adds nothing to the splash
        // container.
        assertNull(other.renderBanner(new FrameLayout(activity), adListener));
        FrameLayout container = new FrameLayout(activity);
        other.showSplash(container, splashListener);
        assertEquals(0, container.getChildCount());
    }
}
