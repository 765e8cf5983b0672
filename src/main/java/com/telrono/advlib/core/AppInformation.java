/*
 * Plain mutable holder for the details a download ad shows about its app. Every field starts null
 * and is set only through its setter, with no checks, so readers must handle null strings and
 * URLs.
 */
package com.telrono.advlib.core;

/**
 * The app behind a download ad: version, developer and its permission and privacy pages.
 */
public class AppInformation {
    private String appVersion;
    private String developers;
    /**
     * Both URLs are stored as given, with no format check.
     */
    private String permissionProtocolUrl;
    private String privacyProtocolUrl;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public String getPermissionProtocolUrl() {
        return permissionProtocolUrl;
    }

    public void setPermissionProtocolUrl(String permissionProtocolUrl) {
        this.permissionProtocolUrl = permissionProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }
}
