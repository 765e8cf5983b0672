/*
 * Exposes one SDK ad object, either native NativeAdData or splash AdController, through the
 * IAdModel metadata interface. Title, images and app info come from NativeAdData getters. Package,
 * channel, invoke-URL and widget data come from a raw JSON object that getExtJson pulls out of the
 * SDK object by reflection. Lookups that can fail are wrapped, so a missing field or unsupported
 * object yields an empty string, 0 or null instead of throwing. For AdController most getters fall
 * back to defaults.
 */
package app.belretor.convert;

import android.text.TextUtils;
import android.util.Pair;

import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.NativeAdAppMiitInfo;
import com.qttsdk.glxh.sdk.client.NativeAdData;
import com.telrono.advlib.__remote__.core.common.util.AdModelUtils;
import com.telrono.advlib.__remote__.core.common.util.HashUtils;
import com.telrono.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.advlib.core.AppInformation;
import com.telrono.advlib.core.IAdModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BelreTorAdModel implements IAdModel {

    public static final String LOGO_URL = "https://cdn.ads.example/nsdk/res/imgstatic/ad_guanglixinghui_logo.png";
    /**
     * The wrapped SDK object. When it is null, getUniqueId returns an empty string and the other
     * getters return their defaults.
     */
    private Object adModel;

    public BelreTorAdModel(Object adObject) {
        this.adModel = adObject;
    }

    @Override
    public String getUniqueId() {
        // Native ads get a content-based id: title, description and joined image URLs are digested
        // together, so two objects with equal content share an id. Other objects use their
        // hashCode.
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            String key =
                    adData.getTitle() + adData.getDesc() + HashUtils.join(new BelreTorAdModel(adData).getImageUrls());
            return HashUtils.digest(key.getBytes(), 0, key.getBytes().length);
        }
        if (adModel != null) {
            return String.valueOf(adModel.hashCode());
        }
        return "";
    }
    @Override
    public String getLogoUrl() {
        return LOGO_URL;
    }
    @Override
    public String getBrandLogoUrl() {
        return "https://cdn.ads.example/nsdk/res/imgstatic/ad_platform_logo2.png";
    }

    @Override
    public int getEcpm() {
        try {
            if (adModel instanceof AdController) {
                // The eCPM arrives as a string extra with "0" as its default; a non-numeric value
                // throws, the catch absorbs it, and the result is 0.
                return Integer.parseInt(((AdController) adModel).getAdExtras().getStringExtra("EXTRA_KEY_ad_ecpm","0"));
            }
            if (isNativeAd()) {
                return Integer.parseInt(((NativeAdData) adModel).getAdExtras().getStringExtra("EXTRA_KEY_ad_ecpm","0"));
            }
        } catch (Throwable th) {

        }
        return 0;
    }

    @Override
    public boolean isDeepMode() {
        return false;
    }

    @Override
    public Pair<Integer, Integer> getSizeRatio() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getCreativeType(boolean forSDK) {
        // Codes: 4 for video, 3 for exactly three list images, 2 for a non-empty cover, 0 when the
        // cover is empty, 6 for a splash controller and 0 otherwise. For example, a non-video ad
        // with two list images and a cover returns 2, and the same ad without a cover returns 0.
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            List<String> imageUrls = adData.getImageList();
            String coverImageUrl = adData.getImageUrl();
            if (adData.isVideoAd()) {
                return 4;
            } else {
                if (imageUrls != null) {
                    if (imageUrls.size() == 3) {
                        return 3;
                    }
                    if (TextUtils.isEmpty(coverImageUrl)) {
                        return 0;
                    }
                } else {
                    if (TextUtils.isEmpty(coverImageUrl)) {
                        return 0;
                    }
                }
                return 2;
            }
        } else if (adModel instanceof AdController) {
            return 6;
        }
        return 0;
    }

    @Override
    public int getDeepLinkType() {
        return AdModelUtils.getDeepLinkType(this);
    }

    @Override
    public int getCacheTime() {
        return 20;
    }

    @Override
    public String getCorporationName() {
        String corporationName = "";
        try {
            // Path is ext.app_channel_info.corporation_name. A null at any level throws, and the
            // catch turns that into an empty name. Unlike getPackageName, this lookup is not
            // limited to native ads.
            JSONObject extJson = getExtJson();
            JSONObject ext = extJson.optJSONObject("ext");
            JSONObject channelInfo = ext.optJSONObject("app_channel_info");
            corporationName = channelInfo.optString("corporation_name");
        } catch (Throwable th) {

        }
        return corporationName;
    }

    @Override
    public String getPackageName() {
        String pkg = "";
        try {
            if (isNativeAd()) {
                JSONObject extJson = getExtJson();
                JSONObject ext = extJson.optJSONObject("ext");
                pkg = ext.optString("packagename");
            }
        } catch (Throwable th) {

        }
        // A name that fails AdModelUtils validation is returned as an empty string.
        if (AdModelUtils.isValidPackageName(pkg)) {
            return pkg;
        }
        return "";
    }

    @Override
    public String getPkgUrl() {
        String pkgUrl = "";
        try {
            JSONObject extJson = getExtJson();
            JSONObject ext = extJson.optJSONObject("ext");
            pkgUrl = ext.optString("pkgurl");
        } catch (Throwable th) {

        }
        return pkgUrl;
    }

    @Override
    public String getCustomInvokeUrl() {
        String customInvokeUrl = "";
        try {
            // Read from the top level of the JSON rather than from ext; values that AdModelUtils
            // rejects become empty.
            customInvokeUrl = getExtJson().optString("customized_invoke_url");
            if (AdModelUtils.isInvalidInvokeUrl(customInvokeUrl)) {
                return "";
            }
        } catch (Throwable th) {

        }
        return customInvokeUrl;
    }

    @Override
    public String getTitle() {
        String title = "";
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            title = adData.getTitle();
        }
        return title;
    }

    @Override
    public String getAppName2() {
        try {
            if (isNativeAd()) {
                NativeAdData adData = (NativeAdData) adModel;
                // A missing app info object throws, and the catch turns that into an empty name.
                return adData.getAdAppMiitInfo().getAppName();
            }
        } catch (Throwable th) {

        }
        return "";
    }

    @Override
    public int getInteractionType() {
        // Returns 2 for app ads, 1 for other native ads and 0 for splash or null objects;
        // BelreTorAdConvertor.getExtras further maps 2 by app status.
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            if (adData.isAppAd()) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public String getDescription() {
        String desc = "";
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            desc = adData.getDesc();
        }
        return desc;
    }

    @Override
    public String getImageUrl2() {
        String imageUrl = "";
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            imageUrl = adData.getImageUrl();
        }
        return imageUrl;
    }

    @Override
    public String getIconUrl2() {
        String iconUrl = "";
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            iconUrl = adData.getIconUrl();
        }
        return iconUrl;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns either exactly three list images or the single cover, never both. For example,
        // four list images plus a cover give just the cover, and no triple with an empty cover
        // gives an empty list. This split matches the 3/2/0 codes of getCreativeType.
        List<String> urls = new ArrayList<>();
        if (isNativeAd()) {
            NativeAdData adData = (NativeAdData) adModel;
            List<String> imageUrls = adData.getImageList();
            String imageUrl = adData.getImageUrl();
            if (imageUrls != null) {
                if (imageUrls.size() == 3) {
                    urls.addAll(imageUrls);
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    urls.add(imageUrl);
                }
            } else {
                if (!TextUtils.isEmpty(imageUrl)) {
                    urls.add(imageUrl);
                }
            }
        }
        return urls;
    }

    @Override
    public Object getAdModel() {
        return adModel;
    }

    // Reads the raw ad JSON held in the SDK's internal fields via reflection
    public JSONObject getExtJson() {
        // Walks a fixed chain of named private fields. A missing field, a failed cast or an
        // unsupported object returns null, which each caller's own catch absorbs.
        try {
            String fieldName = "m";
            return (JSONObject) Reflector.on(adModel).field(
                    "a").field(fieldName).field("a").field("e").get("M");
        } catch (Throwable th) {

        }
        return null;
    }

    public String getWidgetUrl() {
        // Path is ext2.widget_info.url, and getExtras in the convertor is its caller. It returns
        // empty for non-native ads or when any level is missing.
        try {
            if (isNativeAd()) {
                JSONObject extJson = getExtJson();
                JSONObject ext2 = extJson.optJSONObject("ext2");
                JSONObject widgetInfo = ext2.optJSONObject("widget_info");
                return widgetInfo.optString("url");
            }
        } catch (Throwable th) {

        }
        return "";
    }

    public boolean isNativeAd() {
        return adModel instanceof NativeAdData;
    }

    @Override
    public AppInformation getAppInformation() {
        // Copies the version, developer, permission URL and privacy URL from the SDK's app info.
        // It returns null for non-native ads or when reading the info throws.
        try {
            if (isNativeAd()) {
                NativeAdData adData = (NativeAdData) adModel;
                NativeAdAppMiitInfo miitInfo = adData.getAdAppMiitInfo();
                AppInformation appInformation = new AppInformation();
                appInformation.setAppVersion(miitInfo.getVersionName());
                appInformation.setDevelopers(miitInfo.getAuthorName());
                appInformation.setPermissionProtocolUrl(miitInfo.getPermissionsUrl());
                appInformation.setPrivacyProtocolUrl(miitInfo.getPrivacyAgreement());
                return appInformation;
            }
        } catch (Throwable th) {

        }
        return null;
    }

}
