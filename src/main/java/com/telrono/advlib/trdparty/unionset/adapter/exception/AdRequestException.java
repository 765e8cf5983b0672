package com.telrono.advlib.trdparty.unionset.adapter.exception;

/**
 * Thrown when an ad request is made without what it needs.
 */
public class AdRequestException extends RuntimeException {
    public AdRequestException(String message) {
        super(message);
    }
}
