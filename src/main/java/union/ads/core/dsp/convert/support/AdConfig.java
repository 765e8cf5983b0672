package union.ads.core.dsp.convert.support;

/**
 * Whether the BelreTor network is served. It is on unless the host turns it off.
 */
public class AdConfig {
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AdConfig.enabled = enabled;
    }
}
