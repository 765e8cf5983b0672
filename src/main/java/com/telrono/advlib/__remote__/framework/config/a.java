package com.telrono.advlib.__remote__.framework.config;

import org.json.JSONObject;

/**
 * The remote config, one JSON object per key. Nothing has loaded it until the config arrives, so
 * every key reads as absent and callers use their own defaults.
 */
public class a {
    private static volatile a instance;
    private final JSONObject config = new JSONObject();

    public static a c() {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    /**
     * The config object under key, or null.
     */
    public JSONObject c(String key) {
        return config.optJSONObject(key);
    }
}
