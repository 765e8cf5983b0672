package com.telrono.advlib.__remote__.ui.elements;

/**
 * A view that shows the state and progress of an app download.
 */
public interface DownloadProgressView {
    void updateProgress(int status, int progress);
}
