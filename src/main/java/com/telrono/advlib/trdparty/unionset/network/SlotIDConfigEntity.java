package com.telrono.advlib.trdparty.unionset.network;

import java.util.List;
import java.util.Map;

/**
 * The config of one ad slot, as the slot config JSON gives it (read with Gson): the DSP block
 * list, per DSP name the filter keys whose ads are not shown under this slot.
 */
public class SlotIDConfigEntity {
    String adslotId;
    Map<String, List<String>> dspBlockList;
}
