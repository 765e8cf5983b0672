package com.telrono.advlib.__remote__.utils.network;

/**
 * An HTTP request: GET when there is no body, else POST of the body as JSON.
 */
public class b {
    final String url;
    final String body;

    public b(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
