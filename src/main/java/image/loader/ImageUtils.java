/*
 * Helpers for downloaded image bytes: a GIF check on a stream's first six bytes, and a bitmap
 * decode that subsamples toward a target size.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 是否是 GIF：文件头为 "GIF87a" 或 "GIF89a"
     */
    public static boolean isGif(InputStream in) {
        byte[] head = new byte[6];
        try {
            int read = 0;
            // One read may return fewer bytes than asked, so this loops until all six are in. A
            // stream that ends early or fails counts as not GIF. The bytes read are consumed from
            // the stream.
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        }
        String text = new String(head);
        return "GIF87a".equals(text) || "GIF89a".equals(text);
    }

    /**
     * 解码图片，按目标宽高取采样率；宽或高不大于 0 时按原图解码
     */
    public static Bitmap decodeBitmap(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample size while the next halving still covers both targets. For a
            // 1000x800 image and a 200x200 target it stops at 4, giving about 250x200.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
