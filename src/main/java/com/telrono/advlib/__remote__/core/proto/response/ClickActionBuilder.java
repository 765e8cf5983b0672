/*
 * Collects an ad, a context, a download bar and a url through chained setters, then freezes them
 * into an Action whose perform runs on the click. Without asDownload, the url is opened with an
 * ACTION_VIEW intent. With asDownload, the url is queued on the system DownloadManager as an apk
 * in the app's external downloads directory, and the entity is recorded in DownloadRegistry.
 * perform checks the registry first, so a second click does not enqueue the download again.
 */
package com.telrono.advlib.__remote__.core.proto.response;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadRegistry;
import com.telrono.advlib.__remote__.ui.elements.DownloadProgressView;
import com.telrono.advlib.__remote__.utils.LogUtils;

/**
 * Builds the click action of an ad: open its url, or, as a download, hand the app's url to the
 * system download manager and show the queued state on the banner's download bar.
 */
public class ClickActionBuilder {
    private AdsObject ad;
    private boolean download;
    private Context context;
    private DownloadProgressView progressView;
    private String url;

    public ClickActionBuilder setAd(AdsObject ad) {
        this.ad = ad;
        return this;
    }

    /**
     * The click downloads the app.
     */
    public ClickActionBuilder asDownload() {
        download = true;
        return this;
    }

    public ClickActionBuilder setTarget(Context context, DownloadProgressView progressView, String url) {
        this.context = context;
        this.progressView = progressView;
        this.url = url;
        return this;
    }

    /**
     * Copies the fields as they stand without checking them, so a missing context, ad or
     * progressView only fails when perform reaches it.
     */
    public Action build() {
        return new Action(ad, download, context, progressView, url);
    }

    public static class Action {
        private final AdsObject ad;
        private final boolean download;
        private final Context context;
        private final DownloadProgressView progressView;
        private final String url;

        Action(AdsObject ad, boolean download, Context context, DownloadProgressView progressView, String url) {
            this.ad = ad;
            this.download = download;
            this.context = context;
            this.progressView = progressView;
            this.url = url;
        }

        /**
         * Runs on the click of view. An empty url does nothing; a download already started for the
         * ad is not started again.
         */
        public void perform(View view) {
            // Checked before anything else, so an Action with no url never touches the context,
            // the ad or the registry.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!download) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The context may not be an Activity, and starting an activity from any other
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            // The registry is searched by the ad's click url, but the entry below is stored under
            // url. A repeat click is caught only when url equals that click url.
            Pair<String, DownloadEntity> started = DownloadRegistry.find(context, ad);
            if (started != null) {
                LogUtils.d("下载已开始:" + url);
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(ad.getAppName());
            // The file is named after the ad's package name. With no native material, the name
            // becomes null.apk.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, ad.getPackageName() + ".apk");
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadEntity entity = new DownloadEntity();
            entity.url = url;
            manager.enqueue(request);
            // The status is set only after enqueue returns, so if enqueue throws, nothing is
            // registered and the bar is not updated.
            entity.status = DownloadEntity.STATUS_QUEUED;
            DownloadRegistry.add(entity);
            progressView.updateProgress(entity.status, 0);
        }
    }
}
