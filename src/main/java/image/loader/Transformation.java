package image.loader;

/**
 * 针对 Bitmap 进行变换的一个接口
 *
 * @param <T> Bitmap
 */
public interface Transformation<T> {

    /**
     * 变换接口
     *
     * @param source:    原始的Bitmap
     * @param outWidth:  变换后的Bitmap最大宽范围
     * @param outHeight: 变换后的Bitmap最大高范围
     * @return 变换后的结果
     */
    T transform(T source, int outWidth, int outHeight);
}
