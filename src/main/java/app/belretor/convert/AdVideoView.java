package app.belretor.convert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qttsdk.glxh.sdk.client.NativeAdData;
import com.qttsdk.glxh.sdk.client.media.MediaView;

/**
 * The network's media view sized to the video slot. It stays hidden until a video ad is bound.
 */
public class AdVideoView extends FrameLayout {
    private final MediaView mediaView;

    public AdVideoView(Context context) {
        super(context);
        mediaView = new MediaView(context);
        mediaView.setVisibility(View.GONE);
        addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bind(NativeAdData adData) {
        mediaView.setVisibility(adData != null && adData.isVideoAd() ? View.VISIBLE : View.GONE);
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
