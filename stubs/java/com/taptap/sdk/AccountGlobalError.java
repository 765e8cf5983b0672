/*
 * Stand-in for the TapTap login SDK (com.taptap.sdk.AccountGlobalError): a sign-in error.
 */
package com.taptap.sdk;

/**
 * A plain holder for the code, error and message it is given.
 */
public class AccountGlobalError {
    private final int code;
    private final String error;
    private final String message;

    public AccountGlobalError(int code, String error, String message) {
        this.code = code;
        this.error = error;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
