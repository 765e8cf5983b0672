/*
 * Collects request report fields and writes each report as a log line. A ReportBuilder gathers
 * opt_ fields in insertion order through typed setters. The log methods all go through write,
 * which puts op1 first and then the builder's fields. logReport and logResponse take the event
 * name from the caller; logTimeout and logFailure fix it.
 */
package sdk.union.mediation.ad.request.report;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mediation's request reports (start, timeout, failure, response), written to the log as one
 * JSON line each under the tag "AdReportLogger".
 */
public class AdReportLogger {
    public static final String TAG = "AdReportLogger";

    public static ReportBuilder newBuilder() {
        return new ReportBuilder();
    }

    public static void logReport(String event, ReportBuilder builder) {
        write(event, builder);
    }

    public static void logTimeout(ReportBuilder builder) {
        write("dsp_timeout", builder);
    }

    public static void logFailure(ReportBuilder builder) {
        write("dsp_failure", builder);
    }

    public static void logResponse(String event, ReportBuilder builder) {
        write(event, builder);
    }

    private static void write(String event, ReportBuilder builder) {
        JSONObject json = new JSONObject();
        try {
            json.put("op1", event);
            // Fields are put after op1, so a builder field named op1 would replace the event.
            for (Map.Entry<String, Object> e : builder.fields.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (Exception ignored) {
        }
        Log.i(TAG, json.toString());
    }

    public static class ReportBuilder {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        /**
         * Private, so fields enter only through the named setters. A null value becomes an empty
         * string, so the key still appears. Setting a key twice keeps its first position and the
         * later value.
         */
        private ReportBuilder put(String key, Object value) {
            fields.put(key, value == null ? "" : value);
            return this;
        }

        public ReportBuilder requestId(String requestId) {
            return put("opt_request_id", requestId);
        }

        public ReportBuilder adslotId(String adslotId) {
            return put("opt_adslot_id", adslotId);
        }

        public ReportBuilder slotId(String slotId) {
            return put("opt_slot_id", slotId);
        }

        public ReportBuilder adSource(String adSource) {
            return put("opt_src", adSource);
        }

        public ReportBuilder dspName(String dspName) {
            return put("opt_dsp", dspName);
        }

        public ReportBuilder groupId(String groupId) {
            return put("opt_group_id", groupId);
        }

        public ReportBuilder limitPrice(int limitPrice) {
            return put("opt_limit_price", limitPrice);
        }

        public ReportBuilder adType(int adType) {
            return put("opt_ad_type", adType);
        }

        public ReportBuilder timeout(long timeout) {
            return put("opt_timeout", timeout);
        }

        /**
         * Takes the start timestamp, not a duration, and stores the milliseconds elapsed until
         * this call. Started at 1000 and called at 1250, it stores 250, so call it when the cost
         * should be measured.
         */
        public ReportBuilder startTime(long startTime) {
            return put("opt_cost_time", System.currentTimeMillis() - startTime);
        }

        public ReportBuilder timeoutFlag(int timeoutFlag) {
            return put("opt_timeout_flag", timeoutFlag);
        }

        public ReportBuilder errorMsg(String errorMsg) {
            return put("opt_error_msg", errorMsg);
        }

        public ReportBuilder price(int price) {
            return put("opt_price", price);
        }

        public ReportBuilder ecpm(int ecpm) {
            return put("opt_ecpm", ecpm);
        }

        public ReportBuilder adId(String adId) {
            return put("opt_ad_id", adId);
        }

        public ReportBuilder adNum(int adNum) {
            return put("opt_ad_num", adNum);
        }

        public ReportBuilder adPrice(int adPrice) {
            return put("opt_ad_price", adPrice);
        }

        /**
         * Each entry of the request's extras goes in as opt_ext_<key>.
         */
        public ReportBuilder extraBundle(Bundle extras) {
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Values are stringified, so a null extra becomes "null", not the "" that put
                    // gives for a null argument.
                    put("opt_ext_" + key, String.valueOf(extras.get(key)));
                }
            }
            return this;
        }
    }
}
