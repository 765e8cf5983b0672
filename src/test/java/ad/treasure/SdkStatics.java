package ad.treasure;

import com.telrono.advlib.__remote__.framework.DownloadManUtils.db.DbHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.prefs.SharedPrefs;

/** Test support: drops the SDK's singletons so each Robolectric test starts on its own app. */
public final class SdkStatics {
    public static void reset() throws Exception {
        clear(TreasureTaskManager.class, "instance");
        clear(TreasureBoxDao.class, "instance");
        clear(DbHelper.class, "instance");
        clear(SharedPrefs.class, "prefs");
        clear(SharedPrefs.class, "editor");
    }

    static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Waits (at most 5 s) until the condition holds; the SDK writes its database on worker threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
