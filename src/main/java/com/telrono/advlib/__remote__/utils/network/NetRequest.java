package com.telrono.advlib.__remote__.utils.network;

/**
 * An HTTP request: GET when there is no body, else POST of the body as JSON.
 */
public class NetRequest {
    final String url;
    final String body;

    public NetRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
