/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

/**
 * The registration data of the app a download ad offers.
 */
public class NativeAdAppMiitInfo {
    private final String appName;
    private final String versionName;
    private final String authorName;
    private final String permissionsUrl;
    private final String privacyAgreement;

    public NativeAdAppMiitInfo(String appName, String versionName, String authorName, String permissionsUrl,
            String privacyAgreement) {
        this.appName = appName;
        this.versionName = versionName;
        this.authorName = authorName;
        this.permissionsUrl = permissionsUrl;
        this.privacyAgreement = privacyAgreement;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }
}
