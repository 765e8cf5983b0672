package com.telrono.advlib.__remote__.framework.DownloadManUtils;

/**
 * One app download started from an ad.
 */
public class DownloadEntity {
    // The download is queued and has no progress yet
    public static final int STATUS_QUEUED = 64206;

    public String url;
    public int status;
}
