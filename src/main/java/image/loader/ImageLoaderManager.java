/*
 * Keeps the IImageLoader that image requests go to. getLoader lazily fills a static field with
 * ImageLoaderImpl.getInstance() unless setLoader stored another loader first, while
 * getLoaderByName ignores that field and returns ImageLoaderImpl.getInstance() for any name.
 */
package image.loader;

/**
 * [图片加载库]
 */
public class ImageLoaderManager {
    /**
     * 图片静态url的前缀
     */
    public static final String BASE_URL = "https://cdn.media.example/nsdk/res/imgstatic/";
    /**
     * 速发给图片的渠道标识
     */
    public static final String CHANNEL = "cpc";

    private static final String TAG = "ImageLoader";

    private static IImageLoader loader;

    /**
     * 获取图片加载类
     */
    public static IImageLoader getLoader(){
        if (loader == null) {
            loader = ImageLoaderImpl.getInstance();
        }
        return loader;
    }

    /**
     * 设置图片加载库
     */
    public static void setLoader(IImageLoader imageLoader){
        loader = imageLoader;
    }

    /**
     * 根据名称获取要使用的图片加载库，目前始终返回默认实现
     */
    public static IImageLoader getLoaderByName(String loaderName) {
        // Switching on a null String throws NullPointerException; ImageRequest only calls this
        // with a non-empty name.
        switch (loaderName) {
            case "ImageLoader":

            default:
                return ImageLoaderImpl.getInstance();
        }
    }
}
