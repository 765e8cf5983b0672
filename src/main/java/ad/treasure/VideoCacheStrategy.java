package ad.treasure;

import com.telrono.advlib.core.AdRequestParam;


/**
 * As the default, but a watched video task (done) is never served again.
 */
public class VideoCacheStrategy extends DefaultCacheStrategy {
    @Override
    public boolean isCacheValid(AdRequestParam param, TreasureBoxDao.TreasureTask task) {
        return task.status != TreasureTaskManager.statusDone && super.isCacheValid(param, task);
    }
}
