package com.telrono.advlib.core;

/**
 * A source's view of one ad object for the mediation filters: its price, interaction type and
 * bidding flag.
 */
public interface AdWrapper {
    int getPrice();

    int getInteractionType();

    boolean isBidding();

    Object getAdObject();

    String getAdId();
}
