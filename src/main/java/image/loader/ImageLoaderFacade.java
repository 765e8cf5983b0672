package image.loader;

import android.content.Context;

import sdk.lib.common.media.callback.image.LoadCallback;

/**
 * 图片加载类
 */
public class ImageLoaderFacade {

    /**
     * 注册图片加载实现类
     *
     * @param loader
     */
    public static void registerLoader(IImageLoader loader) {
        // A null loader is ignored, and the loader already registered stays in place.
        if (loader != null) {
            ImageLoaderManager.setLoader(loader);
        }
    }

    /**
     * 清除所有图片加载相关缓存
     */
    public static void release() {
        // Delegates to clear() on the current loader; clearCache below uses pause() instead.
        ImageLoaderManager.getLoader().clear();
    }

    /**
     * 构造图片加载请求参数对象
     *
     * @return
     */
    public static ImageRequest.Builder newOptions() {
        return new ImageRequest.Builder();
    }

    /**
     * @param name 接口名称
     * @return 构造图片加载请求参数对象
     */
    public static ImageRequest.Builder newNamedOptions(String name) {
        return new ImageRequest.Builder(name);
    }

    /**
     * 获取图片
     *
     * @param imgUrl
     * @param listener
     */
    public static void loadImage(final Context context, String imgUrl, final LoadCallback listener) {
        ImageLoaderManager.getLoader().load(context, imgUrl, listener);
    }

    /**
     * 清除单个 接口所有的图片加载相关缓存
     *
     * @param name 接口名
     */
    public static void releaseNamed(String name) {
        ImageLoaderManager.getLoaderByName(name).clear();
    }

    /**
     * 删除某个图片
     *
     * @param url
     */
    public static void removeFromCache(String url) {
        // Maps to cancel(url) on the current loader.
        ImageLoaderManager.getLoader().cancel(url);
    }

    /**
     * 获取图片
     *
     * @param name     接口名
     * @param ctx
     * @param url
     * @param callback
     */
    public static void loadImageWith(String name, final Context ctx, String url, final LoadCallback callback) {
        ImageLoaderManager.getLoaderByName(name).load(ctx, url, callback);
    }

    /**
     * 删除某个图片
     *
     * @param name 接口名
     * @param url  要删除图片的url
     */
    public static void removeFromCacheWith(String name, String url) {
        ImageLoaderManager.getLoaderByName(name).cancel(url);
    }

    /**
     * 清除所有图片加载相关的缓存
     * 注：只清除map中的缓存，保留本地缓存
     */
    public static void clearCache() {
        // Delegates to pause(); as documented above, only in-memory entries go and local files
        // stay.
        ImageLoaderManager.getLoader().pause();
    }

    /**
     * 清除指定接口名下所有图片加载相关的缓存
     *
     * @param name 接口名
     * @desc 释放内存资源，清除map中的缓存，保留本地缓存
     */
    public static void clearNamedCache(String name) {
        ImageLoaderManager.getLoaderByName(name).pause();
    }

}
