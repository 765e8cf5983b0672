package com.telrono.advlib.trdparty.unionset.network;

/**
 * The config of one source under an ad slot, as the slot config JSON gives it (read with Gson).
 * configCpm -1 means "use the ad's own price"; discount is a percentage.
 */
public class SlotIDItemConfigEntity {
    public int configCpm = -1;
    private String slotid;
    private String dspName;
    private int putType;
    private int interaction;
    private int limitPrice;
    private int discount = 100;

    public String getSlotid() {
        return slotid;
    }

    public String getDspName() {
        return dspName;
    }

    public int getPutType() {
        return putType;
    }

    public int getInteraction() {
        return interaction;
    }

    public int getLimitPrice() {
        return limitPrice;
    }

    public int getDiscount() {
        return discount;
    }
}
