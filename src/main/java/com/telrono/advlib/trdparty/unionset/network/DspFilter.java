package com.telrono.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import java.util.List;

/**
 * The DSP block list of an ad slot.
 */
public class DspFilter {

    /**
     * True when the slot config blocks filterKey for dspName. A config made for another ad slot,
     * a missing config or an empty key blocks nothing.
     */
    public static boolean isBlocked(String adslotId, String dspName, SlotIDConfigEntity slotConfig, String filterKey) {
        if (slotConfig == null || slotConfig.dspBlockList == null || TextUtils.isEmpty(filterKey)) {
            return false;
        }
        if (slotConfig.adslotId != null && !slotConfig.adslotId.equals(adslotId)) {
            return false;
        }
        List<String> keys = slotConfig.dspBlockList.get(dspName);
        return keys != null && keys.contains(filterKey);
    }
}
