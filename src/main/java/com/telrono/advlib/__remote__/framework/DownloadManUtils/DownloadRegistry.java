package com.telrono.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.telrono.advlib.__remote__.core.proto.response.AdsObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads started in this process, by download url.
 */
public class DownloadRegistry {
    private static final ConcurrentHashMap<String, DownloadEntity> downloads = new ConcurrentHashMap<>();

    /**
     * The ad's download as (url, entity), or null when none was started for its click url.
     */
    public static Pair<String, DownloadEntity> find(Context context, AdsObject ad) {
        String url = ad.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DownloadEntity entity = downloads.get(url);
        return entity == null ? null : new Pair<>(url, entity);
    }

    public static void add(DownloadEntity entity) {
        downloads.put(entity.url, entity);
    }
}
