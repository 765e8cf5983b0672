/*
 * Builds a HashMap through chained puts.
 */
package com.telrono.advlib.__remote__.core.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具
 */
public class MapUtils {

    /**
     * 链式构造一个可修改的 HashMap
     */
    public static class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        public Map<K, V> build() {
            // Returns the builder's own map, not a copy, so later puts on the builder still show
            // in the built map.
            return map;
        }
    }
}
