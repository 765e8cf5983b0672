package com.telrono.advlib.__remote__.ui.incite;

/**
 * What a trace report is stamped with: the time it was made.
 */
public class TraceRcvBean {
    public final long time = System.currentTimeMillis();
}
