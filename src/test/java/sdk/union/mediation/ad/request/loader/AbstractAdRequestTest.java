/*
 * Tests AbstractAdRequest through a minimal subclass, Request, whose load methods record which one
 * the base class chose and can run a canned answer. Each test builds a fresh ObserverManager and
 * Request from lenient JSON item and slot configs. It then checks what reaches the manager's
 * entities and response count, and what the report logger writes. Reports are read back from the
 * Robolectric log as JSON lines filtered by op1. The timeout is checked by advancing the clock of
 * the HandlerProvider looper. The last test checks the AdPriceUtils helpers on their own.
 */
package sdk.union.mediation.ad.request.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.AdWrapper;
import com.telrono.advlib.core.DspAdWrapper;
import com.telrono.advlib.trdparty.unionset.network.AdInfo;
import com.telrono.advlib.trdparty.unionset.network.HandlerProvider;
import com.telrono.advlib.trdparty.unionset.network.ObserverEntity;
import com.telrono.advlib.trdparty.unionset.network.ObserverManager;
import com.telrono.advlib.trdparty.unionset.network.SlotIDConfigEntity;
import com.telrono.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractAdRequestTest {
    /**
     * Gson parses the config strings leniently, so unquoted keys and single-quoted values work.
     */
    private static final Gson GSON = new Gson();

    /** A DSP ad as a source would wrap it. */
    static class Ad implements DspAdWrapper {
        int price;
        int interaction;
        boolean bidding;
        /**
         * The defaults are put type 1 and an empty filter key.
         */
        int putType = 1;
        String filterKey = "";

        Ad(int price) {
            this.price = price;
        }

        public int getPrice() { return price; }
        public int getInteractionType() { return interaction; }
        public boolean isBidding() { return bidding; }
        /**
         * Returns the wrapper itself, so the tests can compare the dispatched object with
         * assertSame.
         */
        public Object getAdObject() { return this; }
        public String getAdId() { return "ad" + price; }
        public int getPutType() { return putType; }
        public String getFilterKey() { return filterKey; }
    }

    /** A minimal source: each load method records its name and runs answer, if any. */
    static class Request extends AbstractAdRequest {
        String loaded;
        String source = "DSP";
        Runnable answer;

        Request(ObserverManager m) {
            // 500 is the timeout armed by load; the tests advance the handler 600 ms to pass it.
            super(m, 500);
        }

        private void load(String name) {
            loaded = name;
            // The answer runs synchronously inside load, so its result or exception reaches the
            // base class before load returns.
            if (answer != null) answer.run();
        }

        protected String getAdSource() { return source; }
        protected String getDspName() { return "dspA"; }
        protected AdWrapper createAdWrapper(Object o) {
            // A list is wrapped through its first element, and anything that is not an AdWrapper
            // gives null.
            Object first = o instanceof List ? ((List<?>) o).get(0) : o;
            return first instanceof AdWrapper ? (AdWrapper) first : null;
        }
        protected int getAdPrice(Object o) { return o instanceof Ad ? ((Ad) o).price : 0; }
        protected void loadInterstitialAd(AdRequestParam p) { load("interstitial"); }
        protected void loadContentAd(AdRequestParam p) { load("content"); }
        protected void loadFullScreenAd(AdRequestParam p) { load("fullScreen"); }
        protected void loadNativeAd(AdRequestParam p) { load("native"); }
        protected void loadDrawAd(AdRequestParam p) { load("draw"); }
        protected void loadFeedAd(AdRequestParam p) { load("feed"); }
        protected void loadDefaultAd(AdRequestParam p) { load("default"); }
        protected void loadSplashAd(AdRequestParam p) { load("splash"); }
        protected void loadBannerAd(AdRequestParam p) { load("banner"); }
        protected void loadExpressAd(AdRequestParam p) { load("express"); }
        protected void loadRewardAd(AdRequestParam p) { load("reward"); }
    }

    private ObserverManager manager;

    @Before
    public void setUp() {
        // Clears the log so that reports() sees only the lines written by this test.
        ShadowLog.clear();
    }

    private Request request(int adType, String itemConfigJson, String slotConfigJson) {
        // Replaces the field each time, so manager always belongs to the request built last.
        manager = new ObserverManager(new AdRequestParam("slot1", adType, null), "req1", "g1");
        Request r = new Request(manager);
        r.setItemConfigEntity(GSON.fromJson(itemConfigJson, SlotIDItemConfigEntity.class));
        r.setSlotConfigEntity(slotConfigJson == null ? null : GSON.fromJson(slotConfigJson, SlotIDConfigEntity.class));
        return r;
    }

    /**
     * Parses each AdReportLogger message as JSON and keeps those whose op1 matches.
     */
    private List<JSONObject> reports(String op1) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReportLogger")) {
            JSONObject json = new JSONObject(item.msg);
            if (op1.equals(json.optString("op1"))) out.add(json);
        }
        return out;
    }

    /**
     * Advances that looper's clock by ms, running tasks that fall due, such as the timeout.
     */
    private void runHandler(long ms) {
        shadowOf(HandlerProvider.getHandler().getLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loadDispatchesPricedResultAndCancelsTimeout() throws Exception {
        // Type 3 dispatches to banner; a discount of 80 turns price 500 into eCPM 500 × 80 / 100 =
        // 400.
        final Request r = request(3, "{slotid:'s9',discount:80,putType:1}", null);
        final Ad ad = new Ad(500);
        r.answer = new Runnable() {
            public void run() { r.handleResult(ad); }
        };
        r.load();
        assertEquals("banner", r.loaded);
        List<ObserverEntity> entities = manager.getEntities();
        assertEquals(1, entities.size());
        AdInfo info = entities.get(0).getAdInfo();
        assertSame(ad, info.getAdObject());
        assertEquals(500, info.getPrice());
        assertEquals(400, info.getEcpm());
        assertEquals("DSP", info.getAdSource());
        assertEquals("req1", info.getRequestId());
        JSONObject response = reports("nsdkresponse").get(0);
        // The result arrived before the timeout, so the flag is 0 and one ad is counted.
        assertEquals(0, response.getInt("opt_timeout_flag"));
        assertEquals(1, response.getInt("opt_ad_num"));
        runHandler(1000);
        // Handling the result cancelled the pending timeout.
        assertTrue(reports("dsp_timeout").isEmpty());
    }

    @Test
    public void loadDispatchesByAdType() {
        // Types 3 and 10 both map to banner, and the unknown type 99 falls to the default load.
        int[] types = {3, 10, 4, 6, 5, 8, 7, 2, 13, 14, 99};
        String[] expected = {"banner", "banner", "fullScreen", "content", "feed", "native", "draw", "splash",
                "interstitial", "reward", "default"};
        for (int i = 0; i < types.length; i++) {
            Request r = request(types[i], "{}", null);
            r.load();
            assertEquals("type " + types[i], expected[i], r.loaded);
        }
    }

    @Test
    public void lateResultIsFlaggedAndErrorDispatchesNone() throws Exception {
        Request r = request(2, "{slotid:'s9'}", null);
        r.load();
        // 600 ms passes the 500 ms timeout, so exactly one dsp_timeout report is written.
        runHandler(600);
        assertEquals(1, reports("dsp_timeout").size());
        r.handleResult(new Ad(100));
        // A late result is still dispatched, but its response report carries timeout flag 1.
        assertEquals(1, manager.getEntities().size());
        assertEquals(1, reports("nsdkresponse").get(0).getInt("opt_timeout_flag"));

        final Request failing = request(2, "{slotid:'s9'}", null);
        failing.answer = new Runnable() {
            public void run() { throw new IllegalStateException("sdk crashed"); }
        };
        failing.load();
        // The exception thrown by the source's load is caught and counted as one response with no
        // ad.
        assertEquals(1, manager.getResponseCount());
        assertTrue(manager.getEntities().isEmpty());
        // Clears the log so that only timeouts fired after this point are counted.
        ShadowLog.clear();
        runHandler(600);
        assertTrue("timeout cancelled by the error dispatch", reports("dsp_timeout").isEmpty());
    }

    @Test
    public void nullAndListResults() throws Exception {
        Request r = request(2, "{}", null);
        // A null result counts as a response, but adds no entity and writes no failure report.
        r.handleResult(null);
        assertEquals(1, manager.getResponseCount());
        assertTrue(manager.getEntities().isEmpty());
        assertTrue(reports("dsp_failure").isEmpty());

        // a splash list is split per element, each reported with the list size; a free ad is dropped
        r = request(2, "{}", null);
        // For splash (type 2), the list is split, and the ad priced 0 is filtered, giving one
        // dsp_failure and two entities.
        Ad a = new Ad(300), free = new Ad(0), c = new Ad(200);
        r.handleResult(Arrays.asList(a, free, c));
        List<ObserverEntity> entities = manager.getEntities();
        assertEquals(2, entities.size());
        assertSame(a, entities.get(0).getAdObject());
        assertSame(c, entities.get(1).getAdObject());
        // The response report carries the full list size, 3, including the filtered ad.
        assertEquals(3, reports("nsdkresponse").get(0).getInt("opt_ad_num"));
        assertEquals(1, reports("dsp_failure").size());

        // a feed list is passed whole as one result
        r = request(5, "{}", null);
        List<Ad> feed = Arrays.asList(new Ad(300), new Ad(200));
        r.handleResult(feed);
        assertEquals(1, manager.getEntities().size());
        assertSame(feed, manager.getEntities().get(0).getAdObject());
    }

    @Test
    public void putTypeTableAndInteractionOverride() {
        // For example, config type 3 accepts ad types 1 and 2 but not 4, type 5 accepts 2 but not
        // 3, and types 0 and 9 accept type 7.
        int[][] table = { // config put type, ad put type, filtered
                {1, 1, 0}, {1, 2, 1}, {2, 2, 0}, {2, 1, 1}, {3, 1, 0}, {3, 2, 0}, {3, 4, 1},
                {5, 2, 0}, {5, 3, 1}, {4, 2, 0}, {4, 1, 1}, {0, 7, 0}, {9, 7, 0}};
        for (int[] row : table) {
            Request r = request(3, "{putType:" + row[0] + "}", null);
            Ad ad = new Ad(100);
            ad.putType = row[1];
            assertEquals(Arrays.toString(row), row[2] == 1, r.shouldFilter(ad));
            // The state records why the ad was filtered, or STATE_NONE when it passed.
            assertEquals(row[2] == 1 ? AbstractAdRequest.STATE_FILTER_PUT : AbstractAdRequest.STATE_NONE, r.state);
        }
        Request r = request(3, "{putType:1,interaction:1}", null);
        Ad ad = new Ad(100);
        ad.putType = 2;
        ad.interaction = 1;
        // With interaction 1 in the config, an ad with interaction 1 passes despite the put-type
        // mismatch of 1 against 2, while interaction 2 does not.
        assertFalse(r.shouldFilter(ad));
        ad.interaction = 2;
        assertTrue(r.shouldFilter(ad));
    }

    @Test
    public void priceAndDspFilters() {
        Request r = request(3, "{}", null);
        Ad free = new Ad(0);
        assertTrue(r.shouldFilter(free));
        // A price of 0 is filtered with STATE_FILTER_PRICE, unless the ad is bidding, the source
        // is ADX or the config sets configCpm.
        assertEquals(AbstractAdRequest.STATE_FILTER_PRICE, r.state);
        free.bidding = true;
        assertFalse(r.shouldFilter(free));
        free.bidding = false;
        r.source = "ADX";
        assertFalse(r.shouldFilter(free));
        assertFalse(request(3, "{configCpm:50}", null).shouldFilter(free));

        String block = "{adslotId:'slot1',dspBlockList:{dspA:['k1']}}";
        Ad ad = new Ad(100);
        ad.putType = 2;
        ad.filterKey = "k1";
        r = request(3, "{putType:1,dspName:'dspA'}", block);
        // This ad both mismatches the put type and carries a blocked key, yet the state is
        // STATE_FILTER_DSP, so the block-list check comes first.
        assertTrue(r.shouldFilter(ad));
        assertEquals(AbstractAdRequest.STATE_FILTER_DSP, r.state);
        ad.filterKey = "k2";
        ad.putType = 1;
        // An unlisted key with a matching put type passes.
        assertFalse(r.shouldFilter(ad));
        ad.filterKey = "k1";
        // A block list for another slot is not applied to slot1.
        assertFalse(request(3, "{dspName:'dspA'}", "{adslotId:'other',dspBlockList:{dspA:['k1']}}").shouldFilter(ad));

        // a plain (non-DSP) wrapper skips the put-type and block-list checks
        final Ad dsp = ad;
        AdWrapper plain = new AdWrapper() {
            public int getPrice() { return 100; }
            public int getInteractionType() { return 0; }
            public boolean isBidding() { return false; }
            public Object getAdObject() { return this; }
            public String getAdId() { return "p"; }
        };
        r = request(3, "{putType:2,dspName:'dspA'}", block);
        assertTrue(r.shouldFilter(dsp));
        // With price 100, the plain wrapper passes, while the DSP ad with a blocked key is
        // filtered under the same config.
        assertFalse(r.shouldFilter(plain));
    }

    @Test
    public void adPriceUtils() {
        SlotIDItemConfigEntity cfg = GSON.fromJson("{discount:90,limitPrice:100}", SlotIDItemConfigEntity.class);
        // A second argument of -1 returns the ad's price, clamped at 0; a null ad, or 0 as the
        // second argument, gives 0.
        assertEquals(300, AdPriceUtils.resolvePrice(new Ad(300), -1));
        assertEquals(0, AdPriceUtils.resolvePrice(new Ad(-5), -1));
        assertEquals(0, AdPriceUtils.resolvePrice(null, -1));
        assertEquals(0, AdPriceUtils.resolvePrice(new Ad(300), 0));
        // 333 × 90 / 100 = 299.7, truncated to 299; without a config, the price is returned
        // unchanged.
        assertEquals(299, AdPriceUtils.applyDiscount(333, cfg));
        assertEquals(333, AdPriceUtils.applyDiscount(333, null));
        // Against limitPrice 100, the check is true for 99 and false at exactly 100; without a
        // config it is false.
        assertTrue(AdPriceUtils.isAboveLimitPrice(99, cfg));
        assertFalse(AdPriceUtils.isAboveLimitPrice(100, cfg));
        assertFalse(AdPriceUtils.isAboveLimitPrice(0, null));
    }
}
