package com.telrono.advlib.__remote__.core.common.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one report, in the order they were put.
 */
public class ReportParams {
    private final Map<String, Object> params;

    private ReportParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * A new ReportParams with these fields and then other's, which win on the same key.
     */
    public ReportParams attachParams(ReportParams other) {
        Map<String, Object> merged = new LinkedHashMap<>(params);
        if (other != null) {
            merged.putAll(other.params);
        }
        return new ReportParams(merged);
    }

    public Map<String, Object> toMap() {
        return Collections.unmodifiableMap(params);
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public ReportParams build() {
            return new ReportParams(new LinkedHashMap<>(params));
        }
    }
}
