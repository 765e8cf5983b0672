/*
 * build puts the ad frame and skip view into a new root and starts a countdown on the main looper.
 * Each tick relabels a TextView skip view and reschedules itself one second later until the count
 * reaches zero, which reports onObTimeOver. A click on the skip view cancels the pending tick and
 * reports onObSkip. State lives in the tick Runnable, so each build call runs its own countdown.
 */
package union.ads.core.view.widget.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrono.advlib.__remote__.utils.LogUtils;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;

/**
 * Builds a splash: the network's frame full size with the skip view in the top right corner.
 * A click on the skip view skips; else the splash times over after COUNT_DOWN_SECONDS, the skip
 * view counting down when it is a TextView.
 */
public class SplashViewBuilder {
    private static final String TAG = "SplashViewBuilder";
    public static final int COUNT_DOWN_SECONDS = 5;

    private final Context context;
    private final String placeId;
    private final AdRequestParam adParams;
    private final int adType;
    /**
     * Bound to the main looper so ticks run on the UI thread, where the skip view's text may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashViewBuilder(Context context, String placeId, AdRequestParam adParams, int adType) {
        this.context = context;
        this.placeId = placeId;
        this.adParams = adParams;
        this.adType = adType;
    }

    public View build(FrameLayout adFrame, final View skipView, final IMultiAdObject.SplashEventListener listener) {
        FrameLayout root = new FrameLayout(context);
        root.addView(adFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no skip view there is no countdown and no listener call; the caller gets only the
        // framed ad.
        if (skipView == null) {
            return root;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        root.addView(skipView, lp);
        LogUtils.d(TAG, "splash placeId:" + placeId + " adType:" + adType + " extras:"
                + (adParams == null ? null : adParams.getExtraBundle()));
        // Captures the label once, so each tick shows "label N" rather than appending to the
        // previous tick's text.
        final CharSequence skipText = skipView instanceof TextView ? ((TextView) skipView).getText() : null;
        final Runnable tick = new Runnable() {
            int left = COUNT_DOWN_SECONDS;

            @Override
            public void run() {
                // The first run is immediate, so with 5 the label shows 5 down to 1 at one-second
                // steps and the timeout fires about 5 s after build. The view is disabled first,
                // so a late click cannot also report a skip.
                if (left <= 0) {
                    skipView.setEnabled(false);
                    if (listener != null) {
                        listener.onObTimeOver();
                    }
                    return;
                }
                if (skipText != null) {
                    ((TextView) skipView).setText(skipText + " " + left);
                }
                left--;
                handler.postDelayed(this, 1000);
            }
        };
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending tick so the countdown cannot later report a timeout after
                // the skip.
                handler.removeCallbacks(tick);
                v.setEnabled(false);
                if (listener != null) {
                    listener.onObSkip();
                }
            }
        });
        // Starts the countdown at build time, not when the view is attached or shown.
        tick.run();
        return root;
    }
}
