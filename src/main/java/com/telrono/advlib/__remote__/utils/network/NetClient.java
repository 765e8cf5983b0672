/*
 * Runs one NetRequest over HttpURLConnection with 10-second connect and read timeouts: a non-null
 * body makes it a UTF-8 JSON POST, otherwise it is a GET. Only status 200 yields the body; any
 * other status and any IOException are logged and collapse to an empty string, so callers cannot
 * tell a failure from an empty 200 body.
 */
package com.telrono.advlib.__remote__.utils.network;

import com.telrono.advlib.__remote__.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs requests.
 */
public class NetClient {
    private static final int TIMEOUT_MS = 10000;

    /**
     * The response body as UTF-8; "" for a failed request or a status other than 200.
     */
    public static String execute(NetRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // An empty string body still makes a POST; only null means GET.
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.d("请求失败:" + request.url + ",code:" + connection.getResponseCode());
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.d("请求异常:" + request.url + "," + e.getMessage());
            return "";
        } finally {
            // connection stays null when opening the URL throws (MalformedURLException is an
            // IOException), so finally must check it before disconnecting.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
