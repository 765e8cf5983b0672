package com.telrono.advlib.core;

/**
 * An AdWrapper of a DSP ad, which also carries its put type and the key the DSP block list is
 * matched against.
 */
public interface DspAdWrapper extends AdWrapper {
    int getPutType();

    String getFilterKey();
}
