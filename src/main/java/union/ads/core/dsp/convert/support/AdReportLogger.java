package union.ads.core.dsp.convert.support;

import android.util.Log;

import com.telrono.advlib.__remote__.core.common.util.ReportParams;

import org.json.JSONObject;

import java.util.Map;

/**
 * The convertors' ad event reports (show, click, video), written to the log as one JSON line
 * each under the tag "DspAdReport".
 */
public class AdReportLogger {
    public static final String TAG = "DspAdReport";

    public static void report(ReportParams params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> e : params.toMap().entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            } catch (Exception ignored) {
            }
        }
        Log.i(TAG, json.toString());
    }
}
