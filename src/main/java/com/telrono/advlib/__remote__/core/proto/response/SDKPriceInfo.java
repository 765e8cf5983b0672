package com.telrono.advlib.__remote__.core.proto.response;

/**
 * The price of an ad.
 */
public class SDKPriceInfo {
    public int dspCpm;
}
