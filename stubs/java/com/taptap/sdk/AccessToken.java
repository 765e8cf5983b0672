/*
 * Stand-in for the TapTap login SDK (com.taptap.sdk.AccessToken): the token a sign-in hands to
 * TapLoginHelper.TapLoginResultCallback.onLoginSuccess.
 */
package com.taptap.sdk;

public class AccessToken {
    public final String kid;
    public final String access_token;

    public AccessToken(String kid, String accessToken) {
        this.kid = kid;
        this.access_token = accessToken;
    }
}
