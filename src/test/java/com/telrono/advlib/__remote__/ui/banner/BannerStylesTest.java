package com.telrono.advlib.__remote__.ui.banner;

import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A13: the built-in style list is well-formed JSON at both levels (outer list, each styleJson). */
public class BannerStylesTest {
    @Test
    public void styleListAndEachStyleParse() throws Exception {
        JSONArray list = new JSONObject(BannerStyles.styleListJson).getJSONArray("list");
        assertTrue(list.length() > 0);
        for (int i = 0; i < list.length(); i++) {
            assertTrue(new JSONObject(list.getJSONObject(i).getString("styleJson")).length() > 0);
        }
    }
}
