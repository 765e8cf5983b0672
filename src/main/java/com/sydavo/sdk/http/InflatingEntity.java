/*
 * Wraps an HTTP entity whose body is gzip-compressed, so readers get the decompressed bytes.
 */
package com.sydavo.sdk.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * gzip 响应体解压：内容经 GZIPInputStream 读出，解压后的长度未知（-1）
 */
public class InflatingEntity extends HttpEntityWrapper {

    public InflatingEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps whatever stream the wrapped entity returns in a new GZIPInputStream.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        return -1;
    }
}
