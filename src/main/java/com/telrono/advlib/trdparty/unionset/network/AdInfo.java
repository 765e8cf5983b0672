/*
 * Mutable record that a source fills and the mediation reads; each field starts at null, 0 or
 * false and changes only through its setter. ObserverManager wraps each AdInfo in an
 * ObserverEntity, which reads the ad object back from it.
 */
package com.telrono.advlib.trdparty.unionset.network;

/**
 * One ad result of one source as the mediation keeps it: the ad object, its prices and where it
 * came from.
 */
public class AdInfo {
    private Object adObject;
    private long responseTime;
    private SlotIDItemConfigEntity itemConfig;
    private SlotIDConfigEntity slotConfig;
    private String requestId;
    private String adId;
    /**
     * ecpm, price and adPrice are three independent ints; no setter keeps them in step, so each
     * must be set on its own.
     */
    private int ecpm;
    private int price;
    /**
     * Stays false until setBidding is called.
     */
    private boolean bidding;
    private String adSource;
    private int adPrice;

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setItemConfig(SlotIDItemConfigEntity itemConfig) {
        this.itemConfig = itemConfig;
    }

    public void setSlotConfig(SlotIDConfigEntity slotConfig) {
        this.slotConfig = slotConfig;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getAdPrice() {
        return adPrice;
    }

    public void setAdPrice(int adPrice) {
        this.adPrice = adPrice;
    }
}
