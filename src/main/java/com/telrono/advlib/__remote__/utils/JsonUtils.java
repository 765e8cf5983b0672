package com.telrono.advlib.__remote__.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Protocol objects to JSON.
 */
public class JsonUtils {
    /**
     * Each public instance field under its own name: strings, numbers and booleans as they are,
     * other objects as nested JSON; null fields are left out.
     */
    public static JSONObject toJson(Object obj) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(obj);
            if (value == null) {
                continue;
            }
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                json.put(field.getName(), value);
            } else {
                json.put(field.getName(), toJson(value));
            }
        }
        return json;
    }
}
