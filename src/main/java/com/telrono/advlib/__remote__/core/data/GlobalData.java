package com.telrono.advlib.__remote__.core.data;

import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import image.loader.MaterialMeta;

/**
 * 全局数据
 */
public class GlobalData {

    /**
     * 待上报的图片加载信息，key 为图片 url
     */
    public static final Map<String, MaterialMeta> IMAGE_REPORT_INFO = new ConcurrentHashMap<>();

    /**
     * SDK 文件根目录（保存到相册的图片放在其下的 cpc 目录）
     */
    public static File ROOT_DIR = Environment.getExternalStorageDirectory();
}
