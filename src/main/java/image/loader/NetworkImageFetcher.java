/*
 * Downloads an image on a pooled executor and hands the decoded result to a ResourceCallback.
 * fetch queues a LoadTask. The task's download calls HttpUtils.fetch with the builder's override
 * url or the requested one. Its response callback turns GIF data into a Movie and other data into
 * a sampled Bitmap. Exceptions and errors thrown out of download reach onLoadFailed.
 */
package image.loader;

import android.graphics.Movie;

import com.telrono.advlib.__remote__.framework.config.ConfigManager;
import com.telrono.advlib.__remote__.utils.network.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import adsdk.lib.common.support.thread.pool.ExecutorFactory;

public class NetworkImageFetcher implements ImageFetcher<Object> {

    private ImageService.ImageBuilder builder;
    /**
     * Written by every response of every task of this fetcher, so it holds the most recent
     * response's headers. It is null until the first response arrives.
     */
    private Map<String, List<String>> headers;

    public NetworkImageFetcher(ImageService.ImageBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void fetch(final ResourceCallback<Object> callback, String url, int width,
                      int height) {
        LoadTask task = new LoadTask(url, width, height, callback);
        ExecutorFactory.getExecutor().execute(task);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public class LoadTask implements Runnable {
        private String url;
        private int width;
        private int height;
        private ResourceCallback<Object> listener;

        LoadTask(String url, int width, int height, ResourceCallback<Object> callback) {
            this.listener = callback;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            try {
                download();
            } catch (FileNotFoundException notFound) {
                try {
                    // If notifying the listener throws, that exception is passed to onLoadFailed
                    // as a second call.
                    listener.onLoadFailed(notFound);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onLoadFailed(e);
                }
            } catch (Exception e) {
                listener.onLoadFailed(e);
                e.printStackTrace();
            } catch (Error error) {
                // onLoadFailed receives an Exception, so an Error is wrapped. The wrapper carries
                // the error's message and the error's own cause, not the error itself.
                listener.onLoadFailed(new Exception(error.getMessage(), error.getCause()));
                error.printStackTrace();
            }
        }

        void download() throws Exception {
            // The builder's redirect count is used only when the "ad_image_url_redirect" config
            // switch is on; otherwise 1 is passed.
            HttpUtils.fetch(builder.useOverrideUrl ? builder.overrideUrl : url,
                    ConfigManager.getInstance().isEnabled("ad_image_url_redirect") ? builder.redirectCount : 1,
                    new NetworkImageFetcher.ResponseCallback() {
                @Override
                public void onResponse(Map<String, List<String>> header, int statusCode, byte[] data) {
                    headers = header;
                    // The check and the decode each get their own stream, because isGif consumes
                    // the first six bytes. A GIF gets onPreLoad with the Movie and raw bytes
                    // before onResourceReady. Both branches pass data.length as the size.
                    if (ImageUtils.isGif(new ByteArrayInputStream(data))) {
                        Movie movie = Movie.decodeStream(new ByteArrayInputStream(data));
                        listener.onPreLoad(movie, data);
                        listener.onResourceReady(movie, data.length);
                    } else {
                        // Decoded sampled to the task's width and height. A width or height of
                        // zero or less decodes at full size.
                        listener.onResourceReady(ImageUtils.decodeBitmap(data, width, height), data.length);
                    }

                }
            });
        }
    }


    public interface ResponseCallback {

        void onResponse(Map<String, List<String>> headers, int statusCode, byte[] data);

    }
}
