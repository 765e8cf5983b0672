/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.view.UMAuthUIConfig): the
 * settings of the authorization page, built with its Builder.
 */
package com.umeng.umverify.view;

/**
 * Keeps three settings of the authorization page, copied from a Builder when create() is called;
 * within this class they are read back only by toString.
 */
public class UMAuthUIConfig {
    private final String logoImgPath;
    private final boolean switchAccHidden;
    private final boolean webSupportedJavascript;

    private UMAuthUIConfig(Builder builder) {
        logoImgPath = builder.logoImgPath;
        switchAccHidden = builder.switchAccHidden;
        webSupportedJavascript = builder.webSupportedJavascript;
    }

    @Override
    public String toString() {
        return "UMAuthUIConfig{logoImgPath=" + logoImgPath + ", switchAccHidden=" + switchAccHidden
                + ", webSupportedJavascript=" + webSupportedJavascript + "}";
    }

    public static class Builder {
        private String logoImgPath;
        private boolean switchAccHidden;
        private boolean webSupportedJavascript;

        public Builder setLogoImgPath(String path) {
            logoImgPath = path;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            switchAccHidden = hidden;
            return this;
        }

        public Builder setWebSupportedJavascript(boolean supported) {
            webSupportedJavascript = supported;
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(this);
        }
    }
}
