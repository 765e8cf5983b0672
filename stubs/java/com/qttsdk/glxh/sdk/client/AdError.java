/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

/**
 * An error the network reports: a code and a message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
