package qm.qm.qm.qma.qma.qmh.qm;

import com.telrono.advlib.core.AdRequestParam;

import ad.treasure.TreasureBoxDao;

/**
 * Decides whether a stored treasure task may serve a request instead of the network.
 */
public interface CacheStrategy {
    boolean isCacheValid(AdRequestParam param, TreasureBoxDao.TreasureTask task);
}
