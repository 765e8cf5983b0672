package image.loader;

import android.content.Context;

import sdk.lib.common.media.callback.image.LoadCallback;

/**
 * 图片加载器接口
 */
public interface IImageLoader {

    /**
     * 初始化图片加载库
     */
    void init(Context context);

    /**
     * 加载图片[通过 ImageRequest]
     */
    void load(ImageRequest request);

    /**
     * 加载图片
     */
    void load(final Context context, final String url, final LoadCallback callback);

    /**
     * 暂停请求
     */
    void pause();

    /**
     * 停止请求
     */
    void cancel(String tag);

    /**
     * 清理缓存
     */
    void clear();
}
