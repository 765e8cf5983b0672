/*
 * Tests the static SharedPrefs wrapper under Robolectric: typed puts and gets with their defaults,
 * removal, object storage, and device ids that are saved and mirrored into DeviceInfo. The
 * DeviceInfo id fields are static and are nulled in setUp, as are the SDK statics, so each test
 * starts with no store and no ids.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrono.advlib.__remote__.core.device.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ad.treasure.SdkStatics;
import adsdk.lib.common.support.data.prefs.PrefsProvider;

// A7
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
        // These static fields would otherwise keep ids saved by an earlier test.
        DeviceInfo.imei = DeviceInfo.oaid = DeviceInfo.idMac = null;
    }

    @Test
    public void typedValuesAndRemove() {
        // No store exists until the first put.
        assertFalse(SharedPrefs.isReady());
        SharedPrefs.putString("s", "v");
        assertTrue(SharedPrefs.isReady());
        SharedPrefs.putInt("i", 7);
        // 2^40 = 1,099,511,627,776 is beyond the int range, so this checks that the long is kept
        // whole.
        SharedPrefs.putLong("l", 1L << 40);
        SharedPrefs.putBoolean("b", true);
        SharedPrefs.putStringSet("set", "a", "b");
        // The value is readable through PrefsProvider under the same store name the wrapper uses.
        assertEquals("v", PrefsProvider.getPreferences("").getString("s", null));
        assertEquals(7, SharedPrefs.getInt("i"));
        assertEquals(1L << 40, SharedPrefs.getLong("l"));
        assertTrue(SharedPrefs.getBoolean("b"));
        // A missing boolean key returns the default passed in.
        assertTrue(SharedPrefs.getBoolean("none", true));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), SharedPrefs.getStringSet("set"));
        SharedPrefs.remove("s");
        assertEquals("d", SharedPrefs.getString("s", "d"));
        // A missing int key returns 0.
        assertEquals(0, SharedPrefs.getInt("none"));
    }

    @Test
    public void putObjectGetObject_roundTrip() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("coins", 50);
        // A HashMap of Integer values reads back equal.
        assertTrue(SharedPrefs.putObject("obj", map));
        assertEquals(map, SharedPrefs.<HashMap<String, Integer>>getObject("obj"));
        // Putting null succeeds, and afterwards the key reads as null.
        assertTrue(SharedPrefs.putObject("obj", null));
        assertNull(SharedPrefs.getObject("obj"));
        assertNull(SharedPrefs.getObject("missing"));
        // A plain Object is refused with false.
        assertFalse(SharedPrefs.putObject("bad", new Object()));
    }

    @Test
    public void deviceIds_savedAndSetInDeviceInfo() {
        SharedPrefs.saveImei("imei-1");
        SharedPrefs.saveOaid("oaid-1");
        // An empty idmac is stored as empty, but DeviceInfo.idMac stays null, so only non-empty
        // ids reach DeviceInfo.
        SharedPrefs.saveIdmac("");
        assertEquals("imei-1", SharedPrefs.getImei());
        assertEquals("imei-1", DeviceInfo.imei);
        assertEquals("oaid-1", DeviceInfo.oaid);
        assertEquals("", SharedPrefs.getIdmac());
        assertNull(DeviceInfo.idMac);
    }
}
