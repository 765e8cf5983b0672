package ad.treasure;

import com.telrono.advlib.core.AdRequestParam;


/**
 * Decides whether a stored treasure task may serve a request instead of the network.
 */
public interface CacheStrategy {
    boolean isCacheValid(AdRequestParam param, TreasureBoxDao.TreasureTask task);
}
