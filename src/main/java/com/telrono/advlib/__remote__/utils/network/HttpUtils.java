/*
 * Performs a GET that follows redirects by hand, up to a count the caller gives, then hands the
 * headers, status and body to a NetworkImageFetcher.ResponseCallback. Each hop opens a new
 * connection with automatic redirects off and 15-second timeouts, and disconnects it in finally
 * before the next hop or the return.
 */
package com.telrono.advlib.__remote__.utils.network;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import image.loader.NetworkImageFetcher;

/**
 * 网络请求工具
 */
public class HttpUtils {

    private static final int TIMEOUT = 15000;

    /**
     * GET 请求 url，最多跟随 redirectCount 次重定向，成功后回调响应头、状态码和内容。
     * 超出重定向次数或状态码不小于 400 时抛出异常。
     */
    public static void fetch(String url, int redirectCount, NetworkImageFetcher.ResponseCallback callback) throws IOException {
        String current = url;
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try {
                int code = conn.getResponseCode();
                if (code >= 300 && code < 400) {
                    String location = conn.getHeaderField("Location");
                    // With redirectCount 2, hops 0 and 1 may redirect and a third 3xx response
                    // throws; a 3xx without Location throws at once.
                    if (location == null || redirects >= redirectCount) {
                        throw new IOException("redirect not followed, code " + code + ", url " + current);
                    }
                    // A relative Location is resolved against the current URL before the next hop.
                    current = new URL(new URL(current), location).toString();
                    continue;
                }
                if (code >= 400) {
                    throw new FileNotFoundException("code " + code + ", url " + current);
                }
                byte[] data = readAll(conn.getInputStream());
                // The callback runs on the calling thread, before the finally block disconnects
                // the connection.
                callback.onResponse(conn.getHeaderFields(), code, data);
                return;
            } finally {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }
}
