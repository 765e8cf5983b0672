package image.loader;

import java.util.List;
import java.util.Map;

/**
 * @description 图片请求接口，用于处理真正的资源加载操作：1、网络  2、本地
 */
public interface ImageFetcher<T> {
    /**
     * 请求头
     *
     * @return
     */
    public Map<String, List<String>> getHeaders();

    /**
     * 获取图片资源，可以是本地图片、网络图片，最终结果通过 ResourceCallback 进行回调
     *
     * @param callback
     * @param url
     * @param width
     * @param height
     */
    public void fetch(ResourceCallback<T> callback, String url, int width, int height);
}
