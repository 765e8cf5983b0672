/*
 * Robolectric tests of AdExtras' readers. They check the request readers' defaults when the extras
 * bundle or its keys are missing. They check that the stash readers on an AdsObject bound to a
 * request return what the request readers return. They also check how getAppPackage handles a
 * missing tbundle, a missing appinfo and a missing package.
 */
package ad.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.ICliBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A6
@RunWith(RobolectricTestRunner.class)
public class AdExtrasTest {

    @Test
    public void requestReaders_missingBundleAndMissingKeys() {
        // A request with a null bundle gives "" for text, 0 for ints, false for flags and true for
        // getExtraBooleanOrTrue.
        AdRequestParam none = new AdRequestParam("s", 0, null);
        assertEquals("", AdExtras.getExtraText(none));
        assertEquals("", AdExtras.getExtraString(none));
        assertEquals(0, AdExtras.getExtraInt(none));
        assertFalse(AdExtras.getExtraFlag(none));
        assertFalse(AdExtras.getExtraEnabled(none));
        assertTrue(AdExtras.getExtraBooleanOrTrue(none));
        // An empty but present bundle gives false, so the true default applies only when the
        // bundle itself is missing.
        assertFalse(AdExtras.getExtraBooleanOrTrue(new AdRequestParam("s", 0, new Bundle())));
        assertFalse(AdExtras.hasExtraString(null));
    }

    @Test
    public void stashReaders_useTheRequestKeys() {
        // The request carries the default material style JSON, coinKey 30 and doneKey true.
        // Binding it to an AdsObject must make the stash readers return the same values.
        AdRequestParam param = TreasureTaskManagerTest.param("s", "downApp_1",
                TreasureTaskManager.defaultMaterialStyleKey, "{\"treasureBoxStyleId\":5}",
                TreasureTaskManager.coinKey, 30, TreasureTaskManager.doneKey, true);
        assertTrue(AdExtras.hasExtraString(param));
        AdsObject ad = new AdsObject();
        ad.bindRequest(param);
        assertEquals(AdExtras.getExtraText(param), AdExtras.getStashText(ad));
        assertEquals(AdExtras.getExtraString(param), AdExtras.getStashString(ad));
        assertEquals(30, AdExtras.getStashInt(ad));
        assertTrue(AdExtras.getStashBoolean(ad));
        assertTrue(AdExtras.hasStashText(ad));
        assertFalse(AdExtras.hasStashText(null));
        // An unbound AdsObject reads as empty and false, like a null one.
        assertFalse(AdExtras.hasStashText(new AdsObject()));
        assertFalse(AdExtras.getStashBoolean(new AdsObject()));
    }

    @Test
    public void getAppPackage_readsAppinfo() {
        ICliBundle cli = new ICliBundle();
        assertEquals("", AdExtras.getAppPackage(cli));
        cli.tbundle = new Bundle();
        assertEquals("", AdExtras.getAppPackage(cli));
        Bundle appinfo = new Bundle();
        cli.tbundle.putBundle("appinfo", appinfo);
        // Once appinfo exists, a missing apppackage yields null, not "". The "" default covers
        // only a missing tbundle entry for appinfo.
        assertNull(AdExtras.getAppPackage(cli));
        appinfo.putString("apppackage", "com.example.game");
        assertEquals("com.example.game", AdExtras.getAppPackage(cli));
    }
}
