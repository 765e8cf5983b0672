package com.telrono.advlib.core;

/**
 * 应用下载监听，由宿主注册到广告上。
 */
public interface IAppDownloadListener {
}
