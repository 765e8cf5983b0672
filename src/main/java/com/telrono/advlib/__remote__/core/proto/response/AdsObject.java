package com.telrono.advlib.__remote__.core.proto.response;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad of a material response. Public fields are the response's own; the stash keeps per-ad
 * values that are not part of the response (a copy of the extras of the request that served it).
 */
public class AdsObject {
    public int style_id;
    public int material_type;
    public NativeMaterial native_material;
    public SDKPriceInfo sdkPriceInfo;
    // Comma-separated ids of the experiments this ad is in
    public String feature_id;
    public String search_id;
    public String adslot_id;

    private final Map<String, Object> stash = new HashMap<>();
    private IMultiAdObject.ADStateListener adStateListener;

    /**
     * Serves this ad for a request: it takes the request's slot id and stashes its extras.
     */
    public void bindRequest(AdRequestParam param) {
        adslot_id = param.getAdslotID();
        Bundle extras = param.getExtraBundle();
        if (extras != null) {
            for (String key : extras.keySet()) {
                stash.put(key, extras.get(key));
            }
        }
    }

    public Object getStash(String key) {
        return stash.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getStash(String key, T defValue) {
        Object value = stash.get(key);
        if (value == null) {
            return defValue;
        }
        return (T) value;
    }

    public void setAdStateListener(IMultiAdObject.ADStateListener listener) {
        adStateListener = listener;
    }

    public IMultiAdObject.ADStateListener getAdStateListener() {
        return adStateListener;
    }

    public String getAdslotId() {
        return adslot_id;
    }

    public String getSearchID() {
        return search_id;
    }

    public boolean hasExpFeature(String featureId) {
        if (TextUtils.isEmpty(feature_id) || TextUtils.isEmpty(featureId)) {
            return false;
        }
        for (String id : feature_id.split(",")) {
            if (featureId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    public int getInteractionType() {
        return native_material != null ? native_material.interaction_type : 0;
    }

    public String getTitle() {
        return native_material != null ? native_material.title : null;
    }

    public String getAppName() {
        return native_material != null ? native_material.app_name : null;
    }

    public String getPackageName() {
        return native_material != null ? native_material.app_package : null;
    }

    public String getClickUrl() {
        return native_material != null ? native_material.c_url : null;
    }
}
