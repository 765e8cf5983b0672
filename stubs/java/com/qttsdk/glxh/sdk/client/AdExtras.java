/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

import java.util.HashMap;
import java.util.Map;

/**
 * The extras an ad comes with (ecpm, click URL, ...), as strings by key.
 */
public class AdExtras {
    private final Map<String, String> extras = new HashMap<>();

    public AdExtras put(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public String getStringExtra(String key, String defaultValue) {
        String value = extras.get(key);
        return value == null ? defaultValue : value;
    }
}
