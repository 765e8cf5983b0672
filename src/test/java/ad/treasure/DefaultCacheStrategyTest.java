/*
 * Checks DefaultCacheStrategy.isCacheValid against task status, task age and request flags. It
 * also checks that VideoCacheStrategy rejects a done task the default strategy accepts.
 */
package ad.treasure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.telrono.advlib.core.AdRequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DefaultCacheStrategyTest {

    /**
     * The bundle sets only the given flag to true; null leaves it empty.
     */
    private static AdRequestParam param(String flag) {
        Bundle bundle = new Bundle();
        if (flag != null) bundle.putBoolean(flag, true);
        return new AdRequestParam("s", 0, bundle);
    }

    private static TreasureBoxDao.TreasureTask task(int status, long age) {
        TreasureBoxDao.TreasureTask task = new TreasureBoxDao.TreasureTask();
        task.status = status;
        // The show time is set age ms in the past, so age 0 means shown just now.
        task.showTime = System.currentTimeMillis() - age;
        return task;
    }

    @Test
    public void validity_fromFlagsTimesAndStatus() {
        DefaultCacheStrategy strategy = new DefaultCacheStrategy();
        long minute = 60 * 1000L;
        assertTrue(strategy.isCacheValid(param(null), task(TreasureTaskManager.statusNone, 0)));
        assertTrue(strategy.isCacheValid(param(null), task(TreasureTaskManager.statusDone, 0)));
        // A none-status task 31 minutes old is invalid, as is a not-installed task a day old;
        // fresh none and done tasks stay valid.
        assertFalse(strategy.isCacheValid(param(null), task(TreasureTaskManager.statusNone, 31 * minute)));
        assertFalse(strategy.isCacheValid(param(null), task(TreasureTaskManager.statusNotInstalled, 24 * 60 * minute)));
        // Either the cache-ignore or the tree-reset flag makes even a fresh task invalid.
        assertFalse(strategy.isCacheValid(param(TreasureTaskManager.cacheIgnoreKey), task(TreasureTaskManager.statusNotInstalled, 0)));
        assertFalse(strategy.isCacheValid(param(TreasureTaskManager.treeResetKey), task(TreasureTaskManager.statusNotInstalled, 0)));
        assertFalse(new VideoCacheStrategy().isCacheValid(param(null), task(TreasureTaskManager.statusDone, 0)));
    }
}
