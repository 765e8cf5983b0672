/*
 * Passes IImageLoader calls on to the ImageLoaderEngine singleton. Each ImageRequest is routed one
 * of three ways: preload only, a bitmap callback, or a full view load that copies each set option
 * onto an engine builder. clear, cancel and pause map to clearing the disk cache, removing one
 * memory entry and evicting all memory entries.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import sdk.lib.common.media.callback.image.LoadCallback;

/**
 * @description IImageLoader 的默认实现
 */
public class ImageLoaderImpl implements IImageLoader {

    private static volatile ImageLoaderImpl instance;

    private ImageLoaderImpl() {
    }

    /**
     * Double-checked locking on the volatile field creates one instance on first use.
     */
    public static ImageLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderImpl.class) {
                if (instance == null) {
                    instance = new ImageLoaderImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void load(final ImageRequest request) {
        if (request == null) {
            return;
        }
        // A true url-source flag means the image is only loaded into the caches; no view, callback
        // or other option is applied.
        if (request.getUrlSource()) {
            //only load to cache
            ImageLoaderEngine.getInstance().preload(request.getUrl());
            return;
        }
        if (request.getCallbackSet()) {
            // Only the url and transformation are passed, so placeholders, scale type and cache
            // flags keep the builder defaults.
            ImageLoaderEngine.getInstance()
                    .load(request.getUrl())
                    .setTransformation(request.getTransformation())
                    .intoCallback(new ResourceCallback<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            if (request.getBitmapCallback() != null) {
                                request.getBitmapCallback().onResourceReady(resource);
                            }
                        }
                    });
            return;
        }
        ImageLoaderEngine.RequestBuilder builder = ImageLoaderEngine.getInstance()
                .newBuilder();
        if (request.getScaleType() != null) {
            builder.setScaleType(request.getScaleType());
        }
        if (request.getPlaceholderDrawable() != null) {
            builder.setPlaceholder(request.getPlaceholderDrawable());
        }
        if (request.getPlaceholderId() > 0) {
            builder.setPlaceholderResId(request.getPlaceholderId());
        }
        if (request.getErrorDrawable() != null) {
            builder.setErrorDrawable(request.getErrorDrawable());
        }
        if (request.getErrorId() > 0) {
            builder.setErrorResId(request.getErrorId());
        }
        // With report set, the builder's params map is replaced by the request's headers, not
        // merged with them.
        if (request.getReport()) {
            builder.params = request.getHeaders();
        }
        if (request.getThumbnailSet()) {
            builder.setThumbnail(request.getThumbnail(), request.getThumbnailTransformation());
        }
        if (request.getTransformation() != null) {
            builder.setTransformation(request.getTransformation());
        }
        builder.setGrayscale(request.getGrayscale());
        builder.setRedirectFlag(request.getSupportRedirect());
        // Disk caching follows the API level (26 and up) regardless of the request. If the view
        // was already collected, into gets null and the load runs with no view to update.
        builder.setUrl(request.getUrl())
                .setUseMemoryCache(request.getMemoryCache())
                .setUseDiskCache(Build.VERSION.SDK_INT > 25)
                .into(request.getImageViewRef().get());
    }

    @Override
    public void clear() {
        ImageLoaderEngine.getInstance().clearDiskCache();
    }


    @Override
    public void cancel(String imgUrl) {
        ImageLoaderEngine.getInstance().removeFromMemory(imgUrl);
    }

    @Override
    public void pause() {
        ImageLoaderEngine.getInstance().clearMemoryCache();
    }


    @Override
    public void load(Context ctx, String url, LoadCallback callback) {
        // Without a callback, nothing is loaded.
        if (callback != null) {
            ImageLoaderEngine.loadImage(ctx, url, callback);
        }
    }
}
