/*
 * File cache in the image_cache folder of the app's cache dir: bitmaps are written as PNG with
 * suffix .png, raw bytes with suffix .bin, and each file is named by the hex MD5 of the key.
 * Writes run on the calling thread, getBitmap reads on an ExecutorFactory thread and answers
 * through its callback, and getMovie reads synchronously.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import adsdk.lib.common.support.thread.pool.ExecutorFactory;

/**
 * 图片磁盘缓存：位图存为 PNG，GIF 等原始数据按字节保存，文件名为缓存 key 的 MD5
 */
public class DiskCache {

    private static final String DIR_NAME = "image_cache";
    private static final String BITMAP_SUFFIX = ".png";
    private static final String BYTES_SUFFIX = ".bin";

    private final File dir;

    public DiskCache(Context context) {
        dir = new File(context.getCacheDir(), DIR_NAME);
    }

    /**
     * 保存位图
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key, BITMAP_SUFFIX));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 异步读取位图，没有缓存时回调 null
     */
    public void getBitmap(final String key, final ResourceCallback<Bitmap> callback) {
        ExecutorFactory.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                File f = key == null ? null : file(key, BITMAP_SUFFIX);
                if (f != null && f.isFile()) {
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                }
                // The callback runs on the executor thread, and gets null when the key is null, no
                // file exists or decoding fails.
                callback.onResourceReady(bitmap);
            }
        });
    }

    /**
     * 保存原始数据
     */
    public void putBytes(String key, byte[] bytes) {
        if (key == null || bytes == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key, BYTES_SUFFIX));
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取保存的 GIF 数据，没有缓存时返回 null
     */
    public Movie getMovie(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key, BYTES_SUFFIX);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized from the file length; the loop keeps reading because one read
            // may return fewer bytes, and stops early at end of stream.
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Passes read rather than data.length, so an early end of stream decodes only the
            // bytes that arrived.
            return Movie.decodeByteArray(data, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 删除全部缓存文件
     */
    public void clear() {
        // listFiles returns null while the folder does not exist yet, which leaves nothing to
        // delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key, String suffix) {
        // Any put or lookup creates image_cache, even a lookup that misses.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // One key gives the same base name in both formats, differing only in suffix, so a bitmap
        // and bytes stored under one key do not overwrite each other.
        return new File(dir, md5(key) + suffix);
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked and printed as two lowercase hex digits, so an MD5 name is
                // 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // If MD5 or UTF-8 is unavailable, the key's hashCode becomes the name, and different
            // keys can share it.
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
