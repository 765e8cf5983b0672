package ad.treasure;

import com.telrono.advlib.core.AdRequestParam;

import java.util.Calendar;


/**
 * A request that ignores the cache or resets the tasks never reuses one. Otherwise a task serves
 * on the day it was shown; material of a task not yet started (status -1) only for 30 minutes.
 */
public class DefaultCacheStrategy implements CacheStrategy {
    private static final long NOT_STARTED_TTL_MS = 30 * 60 * 1000L;

    @Override
    public boolean isCacheValid(AdRequestParam param, TreasureBoxDao.TreasureTask task) {
        if (AdExtras.getExtraBoolean(param) || AdExtras.getExtraFlag(param)) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (task.status == TreasureTaskManager.statusNone && now - task.showTime > NOT_STARTED_TTL_MS) {
            return false;
        }
        return isSameDay(task.showTime, now);
    }

    private static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
