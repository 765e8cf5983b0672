package sdk.union.mediation.ad.request.loader;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a convertor renders an ad into. It knows whether the ad's video has started.
 */
public abstract class BaseAdView extends FrameLayout {
    private boolean isVideoReady;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setIsVideoReady(boolean videoReady) {
        isVideoReady = videoReady;
    }

    public boolean isVideoReady() {
        return isVideoReady;
    }

    /**
     * A plain container for a rendered ad.
     */
    public static class ContainerView extends BaseAdView {
        public ContainerView(Context context) {
            super(context);
        }
    }
}
