/*
 * Read contract for one served ad, so callers can reach its texts, media urls, price, app details
 * and the network's own ad object through one type whatever the source.
 */
package com.telrono.advlib.core;

import android.util.Pair;

import java.util.List;

/**
 * Read-only metadata of one served ad, whatever network it came from.
 */
public interface IAdModel {
    String getUniqueId();

    String getLogoUrl();

    String getBrandLogoUrl();

    int getEcpm();

    boolean isDeepMode();

    Pair<Integer, Integer> getSizeRatio();

    String getVideoUrl();

    int getCreativeType(boolean forSDK);

    int getDeepLinkType();

    int getCacheTime();

    String getCorporationName();

    String getPackageName();

    String getPkgUrl();

    String getCustomInvokeUrl();

    String getTitle();

    String getAppName2();

    int getInteractionType();

    String getDescription();

    String getImageUrl2();

    String getIconUrl2();

    List<String> getImageUrls();

    /**
     * Typed as Object, so callers must cast it to the network's own class themselves.
     */
    Object getAdModel();

    AppInformation getAppInformation();
}
