/*
 * Loads images into ImageViews or callbacks through a single engine that owns a soft-reference LRU
 * memory cache, a disk cache and a config object. A RequestBuilder collects options, and into,
 * intoCallback or preload then set a NetworkImageFetcher and call startLoad. startLoad builds a
 * cache key, tags the view with it and tries memory, then disk, then the network. Fetched results
 * come back through internalCallback, which stores them in the caches and passes them to
 * deliverBitmap or showGif. View updates are posted to the main-thread handler and dropped when
 * the view's tag no longer matches the key, and each outcome can be reported once per url from
 * GlobalData metadata.
 */
package image.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.telrono.advlib.__remote__.core.common.util.ContextUtils;
import com.telrono.advlib.__remote__.core.common.util.MapUtils;
import com.telrono.advlib.__remote__.core.common.util.RunnableUtils;
import com.telrono.advlib.__remote__.core.data.GlobalData;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.thread.ThreadPool;
import com.telrono.advlib.__remote__.framework.config.ConfigManager;
import com.telrono.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.advlib.__remote__.utils.ObjectUtils;
import com.telrono.advlib.__remote__.utils.log.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sdk.lib.common.media.callback.image.LoadCallback;

/**
 * Only one engine exists; SingletonHolder creates it on the first getInstance call, and its
 * constructor reads the config once.
 */
public class ImageLoaderEngine {
    /**
     * One image request. Each into, intoCallback or preload overwrites requestType, fetcher
     * and cacheKey, so a builder only tracks its latest load.
     */
    public class RequestBuilder extends ImageService.ImageBuilder {

        /**
         * 参数
         */
        HashMap<String, String> params = new HashMap();

        /**
         * url
         */
        private String url;

        /**
         * 缩放
         */
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        /**
         * ImageView
         */
        protected WeakReference<ImageView> imageViewRef;

        /**
         * 占位图resId
         */
        private int placeholderResId;
        /**
         * 占位图
         */
        private Drawable placeholderDrawable;

        /**
         * 错误图 drawable
         */
        private Drawable errorDrawable;

        /**
         * 错误图 resId
         */
        private int errorResId;
        /**
         * 是否使用内存缓存
         */
        private boolean useMemoryCache = true;
        /**
         * 是否使用磁盘缓存
         */
        private boolean useDiskCache = Build.VERSION.SDK_INT > 25;
        /**
         * 缩略图地址
         */
        protected String thumbnailUrl;
        /**
         * 是否有缩略图
         */
        protected boolean hasThumbnail;
        /**
         * 普通回调
         */
        private ResourceCallback<Bitmap> callback;
        /**
         * 图片转换操作
         */
        private Transformation<Bitmap> transformation;
        /**
         * 缩略图转换操作
         */
        private Transformation<Bitmap> thumbnailTransformation;
        /**
         * 缓存 key
         */
        private String cacheKey;

        /**
         * 请求类型
         */
        private String requestType = "load";

        /**
         * 是否需要上报
         */
        private boolean reportEnabled = true;

        /**
         * 图片请求器
         */
        private ImageFetcher fetcher;

        /**
         * Copies the request options field by field. params is shared, not duplicated, so a later
         * addParam on either builder changes both. scaleType, grayscale, callback, fetcher,
         * cacheKey and hasThumbnail are not copied and keep this builder's own values. A null
         * argument changes nothing.
         */
        public void copyFrom(RequestBuilder builder){
            if(builder!=null){
                this.url = builder.url;
                this.imageViewRef = builder.imageViewRef;
                this.errorDrawable = builder.errorDrawable;
                this.errorResId = builder.errorResId;
                this.placeholderDrawable = builder.placeholderDrawable;
                this.placeholderResId = builder.placeholderResId;
                this.useMemoryCache = builder.useMemoryCache;
                this.useDiskCache = builder.useDiskCache;
                this.transformation = builder.transformation;
                this.thumbnailTransformation = builder.thumbnailTransformation;
                this.thumbnailUrl = builder.thumbnailUrl;
                this.reportEnabled = builder.reportEnabled;
                this.params = builder.params;
                this.redirectCount = builder.redirectCount;
            }
        }

        /**
         * into, intoCallback and preload each install a new NetworkImageFetcher before starting,
         * which replaces any fetcher set here.
         */
        public RequestBuilder setFetcher(ImageFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        /**
         * Returns the laid-out width, or the layout-params width while the view is still
         * unmeasured; that value can be the negative MATCH_PARENT or WRAP_CONTENT constant. It
         * returns 0 when there is no view or the view has been collected. The result feeds both
         * the cache key and the fetch size.
         */
        private int getViewWidth() {
            if (imageViewRef != null && imageViewRef.get() != null) {
                int width = imageViewRef.get().getWidth();
                if (width == 0 && imageViewRef.get().getLayoutParams() != null) {
                    width = imageViewRef.get().getLayoutParams().width;
                }
                return width;
            }
            return 0;
        }

        /**
         * Merges into the existing map, and duplicate keys take the new values.
         */
        public RequestBuilder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }


        public RequestBuilder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * 设置url
         *
         * @param url
         * @return
         */
        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 是否需要上报日志
         *
         * @param report
         * @return
         */
        public RequestBuilder setReportEnabled(boolean report) {
            this.reportEnabled = report;
            return this;
        }

        /**
         * 设置是否使用内存缓存
         *
         * @param memory
         * @return
         */
        public RequestBuilder setUseMemoryCache(boolean memory) {
            this.useMemoryCache = memory;
            return this;
        }

        /**
         * 设置是否使用本地缓存
         *
         * @param disk
         * @return
         */
        public RequestBuilder setUseDiskCache(boolean disk) {
            // Overrides the default, which turns disk caching on only from API 26 upward.
            this.useDiskCache = disk;
            return this;
        }

        /**
         * 设置缩放
         *
         * @param scaleType
         * @return
         */
        public RequestBuilder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * 设置占位图
         *
         * @param placeholder
         * @return
         */
        public RequestBuilder setPlaceholder(Drawable placeholder) {
            placeholderDrawable = placeholder;
            return this;
        }

        /**
         * 设置占位图
         *
         * @param resId
         * @return
         */
        public RequestBuilder setPlaceholderResId(int resId) {
            placeholderResId = resId;
            return this;
        }

        /**
         * 设置错误图
         *
         * @param drawable
         * @return
         */
        public RequestBuilder setErrorDrawable(Drawable drawable) {
            this.errorDrawable = drawable;
            return this;
        }

        /**
         * 设置错误图
         *
         * @param resId
         * @return
         */
        public RequestBuilder setErrorResId(int resId) {
            this.errorResId = resId;
            return this;
        }

        /**
         * 设置缩略图
         *
         * @param url
         * @param transformation
         * @return
         */
        public RequestBuilder setThumbnail(String url, Transformation<Bitmap> transformation) {
            this.thumbnailTransformation = transformation;
            // An empty url leaves hasThumbnail and thumbnailUrl unchanged, so an earlier thumbnail
            // stays set. The transformation above is stored either way, and applyTransforms uses
            // it on the main image only while hasThumbnail is false.
            if (!ObjectUtils.isEmpty(url)) {
                hasThumbnail = true;
                thumbnailUrl = url;
            }
            return this;
        }

        /**
         * Read by deliverBitmap, which applies a zero-saturation color filter, and by showGif,
         * which passes it to ExImageView.setGrayImage.
         */
        private boolean grayscale = false;

        /**
         * 设置是否灰度显示
         *
         * @param gray
         * @return
         */
        public RequestBuilder setGrayscale(boolean gray) {
            this.grayscale = gray;
            return this;
        }

        /**
         * 设置是否支持重定向
         *
         * @param flag
         * @return
         */
        public RequestBuilder setRedirectFlag(int flag) {
            this.redirectCount = flag;
            return this;
        }

        /**
         * 设置变换操作
         *
         * @param transformation
         * @return
         */
        public RequestBuilder setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * 真正进行图片加载
         *
         * @param imageView
         */
        public void into(ImageView imageView) {
            requestType = "load";
            // The view is held weakly so a pending load does not keep a discarded view alive, and
            // every later use checks get() for null again.
            imageViewRef = new WeakReference<>(imageView);
            // startLoad reads fetcher, so it must be set before that call.
            this.setFetcher(new NetworkImageFetcher(this));
            this.startLoad();
        }

        /**
         * 真正进行图片加载
         *
         * @param callback
         */
        public void intoCallback(ResourceCallback<Bitmap> callback) {
            requestType = "load";
            // This callback gets the transformed bitmap from deliverBitmap and failures from
            // onLoadFailed. With no view set, placeholders, error images and the tag check all
            // have nothing to act on.
            this.callback = callback;
            setFetcher(new NetworkImageFetcher(this));
            this.startLoad();
        }

        /**
         * 预加载
         *
         * @param url
         */
        void preload(String url) {
            // The builder has no view and no callback, so the load only fills the memory and disk
            // caches and may report. deliverBitmap has nothing to update.
            requestType = "preload";
            setUrl(url);
            setFetcher(new NetworkImageFetcher(this));
            this.startLoad();
        }

        /**
         * 内部回调，结果在主线程中处理
         */
        private ResourceCallback<Object> internalCallback = new ResourceCallback<Object>() {

            // Results are handled only by the two-argument form below, and a call to this form
            // does nothing.
            @Override
            public void onResourceReady(Object resource) {
                //do nothing
            }

            @Override
            public void onResourceReady(final Object resource, final int byteLength) {
                // A bitmap is delivered first and then cached under the key built in startLoad.
                // The disk copy lets later loads skip the network after the memory entry is gone.
                if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    deliverBitmap(bitmap);
                    if (useMemoryCache) {
                        // 一级缓存
                        memoryCache.put(cacheKey, new SoftReference<>(bitmap));
                    }
                    if (useDiskCache) {
                        // 二级缓存
                        diskCache.putBitmap(cacheKey, bitmap);
                    }
                } else if (resource instanceof Movie && imageViewRef != null && imageViewRef.get() instanceof ExImageView) {
                    // An animated result bound for an ExImageView is shown as a Movie. It is not
                    // put in the memory cache; its raw bytes were written earlier in onPreLoad.
                    Movie movie = (Movie) resource;
                    showGif(movie);
                }else if (resource instanceof Movie) {
                    // For any other view, or a request with only a callback, the first frame is
                    // drawn into a bitmap. If that bitmap cannot be created, nothing is delivered.
                    Movie movie = (Movie) resource;
                    Bitmap bitmap = movieToBitmap(movie);
                    if(bitmap!=null){
                        deliverBitmap(bitmap);
                    }
                }
                // Reported as a network result with the byte length, so reportResult logs FINISH
                // when the length is not zero.
                if (reportEnabled) {
                    reportResult(true, byteLength, "");
                }
            }

            @Override
            public void onLoadFailed(final Throwable t) {
                // The error is logged on the calling thread. Callback and view work is posted to
                // the main handler because Android views may only be changed there.
                ErrorLogger.report(getClass(),"ImageLoader_onLoadFailed" ,"url is "+url + " message:"+t.getMessage(),t);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        {
                            if (ObjectUtils.isNotNull(callback)) {
                                callback.onLoadFailed(t);
                            }
                            //设置加载失败图片
                            if (ObjectUtils.isNotNull(errorDrawable) && imageViewRef != null && imageViewRef.get() != null) {
                                imageViewRef.get().setBackgroundDrawable(errorDrawable);
                            }
                            // When both an error drawable and an error resource are set, the
                            // resource is applied last and becomes the background.
                            if (errorResId != 0 && imageViewRef != null && imageViewRef.get() != null) {
                                imageViewRef.get().setBackgroundResource(errorResId);
                            }
                        }
                    }
                });
                //上报失败日志
                if (reportEnabled) {
                    // A size of 0 makes reportResult log FAIL with this message.
                    reportResult( true, 0, t.getMessage());
                }
            }

            @Override
            public void onPreLoad(Object resource, byte[] bytes) {
                // Raw bytes are stored only for an animated image bound for an ExImageView with
                // disk caching on. startLoad reads them back through diskCache.getMovie for urls
                // ending in gif.
                if (resource instanceof Movie && imageViewRef != null && imageViewRef.get() instanceof ExImageView&&useDiskCache) {
                    diskCache.putBytes(cacheKey, bytes);
                }
            }
        };

        /**
         * 开始加载
         */
        private void startLoad() {
            // A null or empty url does nothing: no key is built, no placeholder is shown and the
            // callback is never called.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The key depends on the view size, so it is built after the view reference is set.
            // The tag written next lets deliverBitmap drop results for a view that has been
            // reused.
            cacheKey = buildCacheKey();
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setTag(TAG_KEY, cacheKey);
            }
            // Urls ending in gif check only the disk cache for a Movie, whatever useDiskCache
            // says. The memory cache holds bitmaps only and is skipped here.
            if (url.endsWith("gif")) {
                Movie movie = diskCache.getMovie(cacheKey);
                if (movie != null) {
                    showGif(movie);
                    if (reportEnabled) {
                        // A cache hit reports with isNet false, so only the load-count event is
                        // sent.
                        reportResult(false, 0, "");
                    }
                    return;
                }
                applyPlaceholder();
                fetcher.fetch(internalCallback, url, getViewWidth(), getViewHeight());
            } else {
                Bitmap bitmap = null;
                // The memory cache is read even when useMemoryCache is false, but a hit is used
                // only when it is true. A cleared soft reference counts as a miss.
                SoftReference<Bitmap> bitmapSoftReference = memoryCache.get(cacheKey);

                if (bitmapSoftReference != null) {
                    bitmap = bitmapSoftReference.get();
                }
                if (bitmap != null && useMemoryCache) {
                    deliverBitmap(bitmap);
                    if (reportEnabled) {
                        reportResult(false, 0, "");
                    }
                    return;
                }
                // The disk lookup answers through a callback. Its result is moved to the main
                // thread before the view is touched or the network fetch starts.
                if (diskCache != null && useDiskCache) {
                    diskCache.getBitmap(cacheKey, new ResourceCallback<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap bitmap) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null bitmap is a disk miss and falls through to the
                                    // placeholder and the network fetch.
                                    if (bitmap == null) {
                                        applyPlaceholder();
                                        fetcher.fetch(internalCallback, url, getViewWidth(), getViewHeight());
                                    } else {
                                        deliverBitmap(bitmap);
                                        // A disk hit is copied into the memory cache, so the next
                                        // request with the same key is served without a disk read.
                                        if (useMemoryCache) {
                                            memoryCache.put(cacheKey, new SoftReference<>(bitmap));
                                        }
                                        if (reportEnabled) {
                                            reportResult( false, 0, "");
                                        }
                                    }
                                }
                            });

                        }
                    });
                } else {
                    // With disk caching off, or no disk cache, the placeholder is shown and the
                    // network fetch starts at once.
                    applyPlaceholder();
                    fetcher.fetch(internalCallback, url, getViewWidth(), getViewHeight());
                }
            }
        }

        /**
         * Draws time 0 of the movie onto a new ARGB_8888 bitmap of the movie's size. It returns
         * null if the bitmap cannot be created, so callers must check. For example, a 200x100
         * movie needs 200*100*4 = 80000 bytes.
         */
        private Bitmap movieToBitmap(Movie movie) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                movie.draw(canvas, 0, 0);
                canvas.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Only an ExImageView is updated. grayscale turns its gray mode on or off.
         */
        private void showGif(final Movie movie) {
            // The body runs on the main thread. A collected view, a null movie or a view that is
            // not an ExImageView leaves the view unchanged. Unlike deliverBitmap, no tag check is
            // made.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageViewRef != null) {
                        ImageView imageView = imageViewRef.get();
                        if (imageView != null && movie != null) {
                            if (imageView instanceof ExImageView) {
                                imageView.setScaleType(scaleType);
                                ((ExImageView) imageView).setGrayImage(grayscale);
                                ((ExImageView) imageView).loadGif(movie);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Works like getViewWidth: the measured height, else the layout-params height (possibly a
         * negative constant), else 0.
         */
        private int getViewHeight() {
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    int height = imageView.getHeight();
                    if (height == 0 && imageView.getLayoutParams() != null) {
                        height = imageView.getLayoutParams().height;
                    }
                    return height;
                }
            }
            return 0;
        }

        /**
         * 使用占位图
         */
        private void applyPlaceholder() {
            // The placeholder is set as a background, and deliverBitmap later clears it with a
            // transparent background color. If both placeholders are set, the resource id is
            // applied last and wins.
            if (ObjectUtils.isNotNull(placeholderDrawable) && imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setBackgroundDrawable(placeholderDrawable);
            }
            if (placeholderResId != 0 && imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setBackgroundResource(placeholderResId);
            }
        }

        /**
         * 交付图片，更新UI
         *
         * @param bitmap
         */
        private void deliverBitmap(final Bitmap bitmap) {
            // Transformations run on the calling thread, before the post, so only the view and
            // callback work waits for the main thread.
            final Bitmap transformed = applyTransforms(bitmap);
            mainHandler.post(new RunnableUtils.SafeRunnable() {
                @Override
                public void runSafely() {
                    // The callback gets the transformed bitmap and its byte count whether or not a
                    // view is set. A null result skips it.
                    if (ObjectUtils.isNotNull(callback) && transformed != null) {
                        callback.onResourceReady(transformed, transformed.getByteCount());
                    }
                    if (imageViewRef != null) {
                        ImageView imageView = imageViewRef.get();
                        if (imageView != null && transformed != null) {
                            //防止 view 复用导致图片错乱
                            Object tag = imageView.getTag(TAG_KEY);
                            // The view is updated only if its tag still equals this request's key.
                            // If the view was reused for another request, that request's startLoad
                            // changed the tag and this result is dropped.
                            if (cacheKey.equals(tag)) {
                                imageView.setScaleType(scaleType);
                                // Clears any placeholder background set by applyPlaceholder.
                                imageView.setBackgroundColor(Color.TRANSPARENT);
                                imageView.setImageBitmap(transformed);
                                // Saturation 0 renders the image gray. Otherwise the filter is
                                // cleared so a reused view does not keep a gray filter from an
                                // earlier request.
                                if (grayscale) {
                                    ColorMatrix colorMatrix = new ColorMatrix();
                                    colorMatrix.setSaturation(0f);
                                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                                    imageView.setColorFilter(filter);
                                } else {
                                    imageView.clearColorFilter();
                                }
                            }
                        } else {
                            // A missing view alone is silent; only a null bitmap is logged.
                            if(transformed == null){
                                ErrorLogger.report(getClass(),"ImageLoader_bitmapError" ,"url is "+url,new Throwable());
                            }
                        }
                    }
                }
            });
        }

        /**
         * 应用变换操作
         *
         * @param bitmap
         * @return
         */
        private Bitmap applyTransforms(Bitmap bitmap) {
            if (bitmap != null) {
                // The thumbnail transformation is applied to the main image only when no thumbnail
                // url is set, and the general transformation then runs on its output. Both receive
                // the current view size, which is 0 when there is no view.
                if (!hasThumbnail && thumbnailTransformation != null) {
                    bitmap = thumbnailTransformation.transform(bitmap, getViewWidth(), getViewHeight());
                }
                if (transformation != null) {
                    bitmap = transformation.transform(bitmap, getViewWidth(), getViewHeight());
                }
            }
            return bitmap;
        }

        /**
         * 上报日志
         *
         * @param isNet 是否来自网络
         * @param size  大小
         * @param msg   错误信息
         */
        private void reportResult( boolean isNet, int size, String msg) {
            // Metadata is looked up by the raw url, not the cache key. With no entry, or a start
            // time of 0, nothing is reported.
            MaterialMeta materialMeta = GlobalData.IMAGE_REPORT_INFO.get(url);
            if (materialMeta != null) {
                if (materialMeta.getStartTime() != 0) {
                    //图片加载次数日志
                    Map extParams = new MapUtils.Builder<>()
                            .put("opt_adslot_id", materialMeta.getAdslotId())
                            .put("opt_ad_src", materialMeta.getAdSrc() + "")
                            .put("searchid", materialMeta.getSearchId())
                            .put("opt_ideaid", materialMeta.getIdeaId() + "")
                            .build();
                    // The load-count event is sent for every outcome, whether a cache hit or a
                    // network result.
                    ReportHelper.report(ReportHelper.EVENT_IMAGE_LOAD, materialMeta.getStartTime(), extParams);

                    // 上报图片加载日志
                    if (ReportHelper.isImageLogEnabled() && isNet) {
                        extParams.put("opt_adtype", materialMeta.getAdType() + "");
                        String status;
                        if (size != 0) {
                            extParams.put("opt_size", size + "");
                            status = "FINISH";
                        } else {
                            status = "FAIL";
                            extParams.put("opt_error_msg", msg);
                        }
                        ReportHelper.reportLoadResult(null,
                                status,
                                "adimg",
                                url,
                                System.currentTimeMillis() - materialMeta.getStartTime(),
                                extParams);
                    }
                    // Removing the entry means each url is reported at most once, until new
                    // metadata is stored for it.
                    GlobalData.IMAGE_REPORT_INFO.remove(url);
                }
            }
        }

        /**
         * 创建缓存Key：
         * <p>
         * 1、相同url但不同尺寸生成的bitmap不同，需要区分添加
         * 2、url+ScaleType + 长宽能确定一个唯一值
         *
         * @return
         */
        private String buildCacheKey() {
            // Example: url u with a 300x200 view and CENTER_CROP (ordinal 6) gives #W300#H200#S6u,
            // so the same url at another size is cached separately. With config cache_key 1 the
            // key is the bare url, so all sizes share one entry. A null config also leads to the
            // combined key.
            String key = url;
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            if (config != null && config.optInt("cache_key") == 1) {
                //只使用原始 url作为key
                key = url;
            } else {
                //组合 url、宽度、高度、ScaleType作为key
                key = "#W" + viewWidth + "#H" + viewHeight + "#S" + scaleType.ordinal() + url;
            }
            return key;
        }
    }

    /**
     * 主线程的handler，用于处理线程切换
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 存储ImageView的tag
     */
    private static final int TAG_KEY = 424218625;

    /**
     * Remembers each key's size in KB as first counted by sizeOf, so the cache can charge the same
     * size after the SoftReference has been cleared.
     */
    private Map<String, Integer> byteSizes = new HashMap<>();
    /**
     * 图片加载,磁盘缓存
     */
    private final DiskCache diskCache = new DiskCache(ContextUtils.getContext());
    /**
     * 图片加载，内存缓存
     */
    private final LruCache<String, SoftReference<Bitmap>> memoryCache;
    /**
     * 配置参数
     */
    private final JSONObject config;

    /**
     * 单例
     *
     * @return
     */
    public static ImageLoaderEngine getInstance() {
        // The holder class is initialized on the first call, and JVM class initialization creates
        // exactly one engine even when first calls run at the same time.
        return ImageLoaderEngine.SingletonHolder.INSTANCE;
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public RequestBuilder load(String url) {
        // Returns a builder with only the url set; nothing loads until into or intoCallback is
        // called.
        return new RequestBuilder().setUrl(url);
    }

    /**
     * 预加载
     *
     * @param url
     */
    public void preload(String url) {
        // Starts at once on a fresh builder with default options. With no view, the cache key uses
        // width and height 0.
        new RequestBuilder().preload(url);
    }

    /**
     * 删除本地图片
     */
    public void clearDiskCache() {
        diskCache.clear();
    }

    /**
     * 新建builder
     *
     * @return
     */
    public RequestBuilder newBuilder() {
        return new RequestBuilder();
    }

    /**
     * 暂停，清除内存缓存图片
     */
    public void clearMemoryCache() {
        // Drops every memory entry but keeps disk copies, so later loads fall back to the disk
        // cache where it is enabled.
        memoryCache.evictAll();
    }

    /**
     * 单例构造
     */
    private ImageLoaderEngine() {
        super();
        // The memory budget is 1/12 of the heap limit from API 26 up and 1/16 below. For example,
        // a 256 MB heap is 262144 KB, giving 21845 KB on API 26 and up and 16384 KB below.
        final int max = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 12 : 16;
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Sizes are in KB to match the budget; a 1080x1920 ARGB bitmap is 8294400 bytes, charged
        // as 8100 KB. A cleared reference returns the size stored at insertion, and an unknown key
        // falls back to LruCache's default of 1.
        memoryCache = new LruCache<String, SoftReference<Bitmap>>(maxMemory / max) {
            @Override
            protected int sizeOf(String key, SoftReference<Bitmap> value) {
                if (value != null && value.get() != null) {
                    final int bitmapSize = value.get().getByteCount() / 1024;
                    byteSizes.put(key, bitmapSize);
                    return bitmapSize;
                } else {
                    if (byteSizes.containsKey(key)) {
                        return byteSizes.get(key);
                    }
                }

                return super.sizeOf(key, value);
            }
        };
        // Read once here, so later config changes do not affect how cache keys are built.
        this.config = ConfigManager.getInstance().getJsonObject("ad_image_loader_params");
    }

    /**
     * 静态内部类，实现单例
     *
     * @desc 用于单例构造
     */
    private static class SingletonHolder {
        private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();
    }

    /**
     * Loads through the engine's callback path with default options, then saves a non-null bitmap
     * to a file and tells listener the result. A load failure calls listener.onFailed.
     */
    public static void loadImage(final Context context, String imgUrl, final LoadCallback listener) {
        ImageLoaderEngine.getInstance().load(imgUrl).intoCallback(new ResourceCallback<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource) {
                if (resource != null) {
                    saveBitmap(context, resource, listener);
                }
            }

            @Override
            public void onLoadFailed(Throwable t) {
                super.onLoadFailed(t);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Runs on the ThreadPool, so the listener is called off the main thread. Each save writes
     * ROOT_DIR/cpc/<currentTimeMillis>.jpg at JPEG quality 100 and asks the media scanner to index
     * it. mkdir creates only the last directory level.
     */
    public static void saveBitmap(final Context context, final Bitmap bm, final LoadCallback listener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(GlobalData.ROOT_DIR.getAbsolutePath(), "cpc");
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File f = new File(dir, fileName);
                boolean success = false;
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(f);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    Uri uri = Uri.fromFile(f);
                    fout.flush();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    // success is set only after the broadcast, so an IOException leaves it false
                    // and the listener gets onFailed.
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fout != null) {
                            fout.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    if (success){
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Removes by exact cache key. Keys equal the bare url only when config cache_key is 1;
     * otherwise they carry the #W#H#S prefix.
     */
    public void removeFromMemory(String url) {
        memoryCache.remove(url);
    }
}
