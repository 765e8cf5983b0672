/*
 * A progress bar that implements DownloadProgressView for a banner's download.
 */
package com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.advlib.__remote__.ui.elements.DownloadProgressView;

/**
 * The horizontal download bar of a banner; it runs indeterminate while the download is queued.
 */
public class DownloadBar2 extends ProgressBar implements DownloadProgressView {

    public DownloadBar2(Context context) {
        this(context, null);
    }

    public DownloadBar2(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default style gives a bar instead of the
        // default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Progress is read as a percent, so callers pass values from 0 to 100.
        setMax(100);
    }

    @Override
    public void updateProgress(int status, int progress) {
        // Any status other than STATUS_QUEUED turns indeterminate mode off, so the progress value
        // shows again.
        setIndeterminate(status == DownloadEntity.STATUS_QUEUED);
        setProgress(progress);
    }
}
