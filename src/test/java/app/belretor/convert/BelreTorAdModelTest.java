/*
 * Checks the model that reads a third-party native ad or splash controller into the fields the
 * mediation layer asks for. It covers getters fed from the builder and the ad JSON, the unique id,
 * creative type and image choice, and the fallback to 0, "" or null when data is missing or
 * malformed. Each test builds its own model; the only shared data are the two fixed URL lists.
 */
package app.belretor.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.AdExtras;
import com.qttsdk.glxh.sdk.client.NativeAdAppMiitInfo;
import com.qttsdk.glxh.sdk.client.NativeAdData;
import com.telrono.advlib.core.AppInformation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BelreTorAdModelTest {
    private static final List<String> THREE = Arrays.asList("http://127.0.0.1/1", "http://127.0.0.1/2", "http://127.0.0.1/3");
    /**
     * A view over the first two of the three URLs.
     */
    private static final List<String> TWO = THREE.subList(0, 2);

    private static BelreTorAdModel model(NativeAdData.Builder b) {
        return new BelreTorAdModel(b.build());
    }

    @Test
    public void nativeGetters() throws Exception {
        JSONObject json = new JSONObject("{customized_invoke_url:'app://open',ext:{packagename:'com.app.x',"
                + "pkgurl:'http://127.0.0.1/a.apk',app_channel_info:{corporation_name:'公司'}}}");
        NativeAdAppMiitInfo miit = new NativeAdAppMiitInfo("应用", "2.1", "作者", "http://p", "http://q");
        BelreTorAdModel m = model(new NativeAdData.Builder().title("t").desc("d").iconUrl("i").imageUrl("c")
                .imageList(THREE).adJson(json).appMiitInfo(miit).app(0)
                .adExtras(new AdExtras().put("EXTRA_KEY_ad_ecpm", "120")));
        // Only the length of the id is fixed here: 32 characters.
        assertEquals(32, m.getUniqueId().length());
        assertEquals(120, m.getEcpm());
        // Three images give creative type 3, and all three URLs are kept.
        assertEquals(3, m.getCreativeType(true));
        assertEquals(THREE, m.getImageUrls());
        // An app that is not installed, app(0), gives interaction type 2.
        assertEquals(2, m.getInteractionType());
        assertEquals("t", m.getTitle());
        assertEquals("d", m.getDescription());
        assertEquals("i", m.getIconUrl2());
        assertEquals("c", m.getImageUrl2());
        assertEquals("应用", m.getAppName2());
        assertEquals("公司", m.getCorporationName());
        assertEquals("com.app.x", m.getPackageName());
        assertEquals("http://127.0.0.1/a.apk", m.getPkgUrl());
        assertEquals("app://open", m.getCustomInvokeUrl());
        // A non-http invoke URL is kept and gives deep-link type 1.
        assertEquals(1, m.getDeepLinkType());
        AppInformation info = m.getAppInformation();
        assertEquals("2.1", info.getAppVersion());
        assertEquals("作者", info.getDevelopers());
        assertEquals("http://p", info.getPermissionProtocolUrl());
        assertEquals("http://q", info.getPrivacyProtocolUrl());
    }

    @Test
    public void uniqueIdHashesTheWholeKeyOfAChineseAd() {
        // The two ads differ only in their image URL, so different ids show that the image is part
        // of the hashed key along with the Chinese title and description.
        BelreTorAdModel gold = model(new NativeAdData.Builder().title("金币大奖").desc("每日领取").imageUrl("img/gold.png"));
        BelreTorAdModel ruby = model(new NativeAdData.Builder().title("金币大奖").desc("每日领取").imageUrl("img/ruby.png"));
        assertNotEquals(gold.getUniqueId(), ruby.getUniqueId());
        assertEquals(gold.getUniqueId(), gold.getUniqueId());
    }

    @Test
    public void creativeTypeAndImageRules() {
        // A video takes priority over three images and gives type 4.
        assertEquals(4, model(new NativeAdData.Builder().imageList(THREE).video(1000)).getCreativeType(true));
        BelreTorAdModel twoAndCover = model(new NativeAdData.Builder().imageList(TWO).imageUrl("c"));
        assertEquals(2, twoAndCover.getCreativeType(true));
        // Two images plus a cover give type 2 and keep only the cover.
        assertEquals(Arrays.asList("c"), twoAndCover.getImageUrls());
        // Two images without a cover give type 0.
        assertEquals(0, model(new NativeAdData.Builder().imageList(TWO)).getCreativeType(true));
        assertEquals(2, model(new NativeAdData.Builder().imageUrl("c")).getCreativeType(true));
        BelreTorAdModel none = model(new NativeAdData.Builder());
        assertEquals(0, none.getCreativeType(true));
        assertEquals(0, none.getImageUrls().size());
        assertEquals(1, none.getInteractionType());
        // A splash controller gives 6 and a plain object gives 0.
        assertEquals(6, new BelreTorAdModel(new AdController(null)).getCreativeType(false));
        assertEquals(0, new BelreTorAdModel(new Object()).getCreativeType(false));
    }

    @Test
    public void fallbacksOnMissingOrBadData() throws Exception {
        BelreTorAdModel bad = model(new NativeAdData.Builder()
                .adExtras(new AdExtras().put("EXTRA_KEY_ad_ecpm", "12.5"))
                .adJson(new JSONObject("{customized_invoke_url:'http://127.0.0.1/x',ext:{packagename:'not a pkg'}}")));
        // A non-integer ecpm such as "12.5" falls back to 0.
        assertEquals(0, bad.getEcpm());
        assertEquals("", bad.getPackageName());
        // An http invoke URL is dropped to "", which makes the deep-link type 0.
        assertEquals("", bad.getCustomInvokeUrl());
        assertEquals(0, bad.getDeepLinkType());
        assertEquals("", bad.getCorporationName());
        assertEquals("", bad.getPkgUrl());
        assertEquals("", bad.getAppName2());
        assertNull(bad.getAppInformation());

        AdController splash = new AdController(new AdExtras().put("EXTRA_KEY_ad_ecpm", "300"));
        BelreTorAdModel s = new BelreTorAdModel(splash);
        assertEquals(300, s.getEcpm());
        // The splash controller's id is its hash code as a string, not a hashed key.
        assertEquals(String.valueOf(splash.hashCode()), s.getUniqueId());
        assertEquals(0, s.getInteractionType());
        assertEquals("", s.getTitle());
        assertNull(s.getAppInformation());
        // A null ad gives an empty id instead of throwing.
        assertEquals("", new BelreTorAdModel(null).getUniqueId());
    }
}
