package com.tortavex.xue.presenter.viewcallback;

/**
 * View of a PDF download: its load state and progress.
 */
public interface DownloadPdfView {
    void onStateChanged(BaseCallBack.State state);
    void onProgress(float percent);
}
