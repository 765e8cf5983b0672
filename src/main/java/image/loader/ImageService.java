package image.loader;

/**
 * 图片服务
 */
public class ImageService {

    /**
     * 图片请求的网络参数，由 NetworkImageFetcher 在下载时读取
     */
    public static class ImageBuilder {
        /**
         * 是否使用替换地址
         */
        public boolean useOverrideUrl;
        /**
         * 替换地址
         */
        public String overrideUrl;
        /**
         * 允许的重定向次数
         */
        public int redirectCount;
    }
}
