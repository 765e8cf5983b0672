/*
 * Builds one JSON object from op, a time and the caller's params, and writes it to the log at info
 * level.
 */
package com.telrono.advlib.__remote__.utils.network;

import android.content.Context;
import android.util.Log;

import com.telrono.advlib.__remote__.ui.incite.TraceRcvBean;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes a trace report (an op name and its fields) to the log.
 */
public class TraceReporter {
    public static final String TAG = "TraceReporter";

    public static void report(Context context, TraceRcvBean bean, String op, Map<String, Object> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("op", op);
            // A null bean falls back to the current time.
            json.put("time", bean == null ? System.currentTimeMillis() : bean.time);
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // A param named op or time overwrites those entries; a JSONException stops the
                    // loop, and whatever was put so far is still logged.
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception ignored) {
        }
        Log.i(TAG, json.toString());
    }
}
