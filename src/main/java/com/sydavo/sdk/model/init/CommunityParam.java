/*
 * Holds community settings: an int open flag and the page URL, each with a plain getter and
 * setter.
 */
package com.sydavo.sdk.model.init;

/**
 * 社区配置
 */
public class CommunityParam {
    private int isOpen;
    private String url;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
