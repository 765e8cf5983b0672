/*
 * Describes a single image load and starts it. Callers chain Builder setters, then call into,
 * loadUrl or loadWithCallback. Each of these records its target (an ImageView held through a
 * WeakReference, a URL flagged as the source, or a bitmap callback), and then startLoad copies the
 * builder's current fields into a new ImageRequest. That request goes to
 * ImageLoaderManager.getLoader(), or to getLoaderByName when the Builder was created with a loader
 * name, and the chosen IImageLoader reads it back through the getters.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telrono.advlib.__remote__.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 图片请求
 */
public class ImageRequest {

    /**
     * 原始图片Url
     */
    private String url;
    /**
     * 图片的唯一key
     */
    private String cacheKey;
    /**
     * 加载到的ImageView
     */
    private WeakReference<ImageView> imageViewRef;
    /**
     * 加载条件不足时，加载的图
     */
    private int placeholderId;

    /**
     * Set through setPlaceholderDrawable alongside placeholderId; nothing here stops both being
     * set, so which one wins is left to the loader.
     */
    private Drawable placeholderDrawable;
    /**
     * 加载失败后展示的图
     */
    private int errorId;
    private Drawable errorDrawable;
    /**
     * 缩略图url
     */
    private String thumbnail;
    /**
     * 转换器
     */
    private Transformation<Bitmap> transformation;
    /**
     * 缩略图转换器
     */
    private Transformation<Bitmap> thumbnailTransformation;
    /**
     * 自定义header
     */
    private HashMap<String, String> headers;

    private ImageView.ScaleType scaleType;
    private boolean memoryCache;
    /**
     * True only when setThumbnail received a non-empty URL, and it stays true even if a later
     * setThumbnail call passes an empty one.
     */
    private boolean thumbnailSet;
    private boolean report;

    /**
     * True only for requests started by loadWithCallback, or by a later terminal call on the same
     * Builder after it.
     */
    private boolean callbackSet;
    private ResourceCallback<Bitmap> bitmapCallback;
    /**
     * Set only by loadUrl and never reset, so it carries over to later terminal calls on the same
     * Builder.
     */
    private boolean urlSource;
    private boolean grayscale = false;
    private int supportRedirect = 0;

    /**
     * Copies references, not contents: headers is the builder's own HashMap, so headers added to
     * the Builder after a load also appear in requests already made from it.
     */
    public ImageRequest(Builder builder) {
        url = builder.url;
        cacheKey = builder.cacheKey;
        imageViewRef = builder.imageViewRef;
        errorId = builder.errorId;
        errorDrawable = builder.errorDrawable;
        placeholderId = builder.placeholderId;
        placeholderDrawable = builder.placeholderDrawable;
        bitmapCallback = builder.bitmapCallback;
        scaleType = builder.scaleType;
        memoryCache = builder.memoryCache;
        thumbnail = builder.thumbnailUrl;
        thumbnailSet = builder.hasThumbnail;
        thumbnailTransformation = builder.thumbnailTransformation;
        transformation = builder.transformation;
        headers = builder.headers;
        report = builder.report;
        callbackSet = builder.callbackSet;
        urlSource = builder.urlSource;
        grayscale = builder.grayscale;
        supportRedirect = builder.supportRedirect;
    }

    /**
     * Resolves through getLoaderByName, so a loader installed with ImageLoaderManager.setLoader is
     * not used on this path.
     */
    public void load(String loader){
        ImageLoaderManager.getLoaderByName(loader).load(this);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * Null unless the load was started by into; even then get() returns null once the view has
     * been garbage collected.
     */
    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public int getSupportRedirect() {
        return supportRedirect;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Transformation<Bitmap> getThumbnailTransformation() {
        return thumbnailTransformation;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public String getUrl() {
        return url;
    }

    public boolean getCallbackSet(){
        return callbackSet;
    }

    public boolean getGrayscale(){
        return grayscale;
    }

    public boolean getUrlSource(){
        return urlSource;
    }

    public boolean getReport(){
        return report;
    }

    public boolean getThumbnailSet(){
        return thumbnailSet;
    }

    public boolean getMemoryCache() {
        return memoryCache;
    }

    /**
     * Uses ImageLoaderManager.getLoader(), so this path does honour a loader set with setLoader.
     */
    public void loadDirect(){
        ImageLoaderManager.getLoader().load(this);
    }

    public ResourceCallback<Bitmap> getBitmapCallback() {
        return bitmapCallback;
    }


    /**
     * Mutable and reusable: each terminal call builds a new ImageRequest from whatever the fields
     * hold at that moment. The defaults are CENTER_CROP, memory cache on, reporting on, grayscale
     * off and supportRedirect 0.
     */
    public static class Builder {

        private String url;
        private String cacheKey;
        private WeakReference<ImageView> imageViewRef;
        private int placeholderId;
        private Drawable placeholderDrawable;
        private int errorId;
        private Drawable errorDrawable;
        private String thumbnailUrl;
        private Transformation<Bitmap> transformation;
        private Transformation<Bitmap> thumbnailTransformation;
        /**
         * Starts empty, so addHeader can write into it without a null check.
         */
        HashMap<String, String> headers = new HashMap<>();
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        private boolean memoryCache = true;
        private boolean hasThumbnail;
        private boolean report = true;

        private boolean callbackSet;
        private ResourceCallback<Bitmap> bitmapCallback;

        private boolean urlSource = false;
        private String loaderName;

        private boolean grayscale = false;
        private int supportRedirect = 0;

        public Builder() {

        }

        public Builder(String loaderName){
            this.loaderName = loaderName;
        }

        /**
         * Starts the load immediately, so every setter must run before this call; the weak
         * reference keeps the pending request from holding the view alive.
         */
        public void into(ImageView imageView){
            this.imageViewRef = new WeakReference<>(imageView);
            startLoad();
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSupportRedirect(int value) {
            this.supportRedirect = value;
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        public Builder setMemoryCache(boolean memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        /**
         * Overrides any earlier setUrl value and marks the request as URL-sourced before loading.
         */
        public void loadUrl(String url){
            this.urlSource = true;
            this.setUrl(url);
            startLoad();
        }

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setReport(boolean report) {
            this.report = report;
            return this;
        }

        public boolean getUrlSource(){
            return urlSource;
        }

        /**
         * Stores the callback and flags it as set; since nothing clears these, a later into on the
         * same Builder would also carry this callback.
         */
        public void loadWithCallback(ResourceCallback callback){
            this.bitmapCallback = callback;
            this.callbackSet = true;
            startLoad();
        }

        /**
         * A Builder made with the no-argument constructor has a null loaderName, which
         * TextUtils.isEmpty treats as empty, so it goes to loadDirect; a named Builder goes to
         * getLoaderByName instead.
         */
        private void startLoad(){
            if(TextUtils.isEmpty(loaderName)){
                ImageRequest request = new ImageRequest(this);
                request.loadDirect();
            }else {
                ImageRequest request = new ImageRequest(this);
                request.load(loaderName);
            }
        }

        public Builder setGrayscale(boolean grayscale) {
            this.grayscale = grayscale;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setErrorDrawable(Drawable drawable) {
            this.errorDrawable = drawable;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        /**
         * HashMap.put replaces an existing entry, so adding the same header name twice keeps only
         * the last value.
         */
        public Builder addHeader(String headerName, String headerValue) {
            this.headers.put(headerName, headerValue);
            return this;
        }

        /**
         * The transformation is stored even when the URL is empty, but the URL and hasThumbnail
         * change only for a non-empty one. For example, setThumbnail("a", t1) then
         * setThumbnail("", t2) leaves thumbnail "a", thumbnailSet true and transformation t2.
         */
        public Builder setThumbnail(String thumbnailUrl, Transformation<Bitmap> thumbnailTransformation) {
            this.thumbnailTransformation = thumbnailTransformation;
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                this.hasThumbnail = true;
                this.thumbnailUrl = thumbnailUrl;
            }
            return this;
        }

        public Builder setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }
    }
}
