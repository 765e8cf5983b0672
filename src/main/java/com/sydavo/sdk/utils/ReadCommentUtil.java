/*
 * Opens the installed APK as a zip file and returns its trimmed archive comment.
 */
package com.sydavo.sdk.utils;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 读取分包参数：分包工具写在APK（zip）注释里的 "gameId_appId_channelId_packageId"
 */
public class ReadCommentUtil {

    /**
     * "" when the APK has no comment or cannot be read.
     */
    public static String getChannel(Context context) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            LogUtil.e("", "读取分包参数失败：" + e);
            return "";
        } finally {
            // The zip is closed on every path. A failure to close is ignored, since the result is
            // already settled.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
