/*
 * Downloads one PDF into the pdf folder under the app directory and opens it once the download
 * completes. initData reads the url and name from the intent, and attachView wires up the view and
 * a data support. startDownload then hands the request to TOkHttpClientManager under TAG, so
 * cancelDownload, which detachView also runs, can stop it by that tag. The view sees the Lodding,
 * Error and Success states and progress in percent, and on success the navigator opens the saved
 * file through its file uri.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.net.Uri;

import com.tortavex.xue.model.datacallback.DownLoadPdfDataCallBack;
import com.tortavex.xue.model.datasupport.DownLoadPdfDataSupoort;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DownloadPdfView;
import com.tortavex.xue.view.ActivityNavigator;

import java.io.File;
import java.io.IOException;

/**
 * PDF下载: saves the PDF at the intent's "url" as "name" in the app folder, reporting the
 * progress in percent, and opens it when done.
 */
public class DownloadPdfController extends BaseController implements DownLoadPdfDataCallBack {

    /**
     * Passed with the download request and again to cancelTag, which links cancelling to these
     * downloads.
     */
    public static final String TAG = "DownloadPdfController";

    private DownloadPdfView viewCallBack;
    private DownLoadPdfDataSupoort dataSupport;
    private String url;
    private String name;

    public void initData(Intent intent) {
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
    }

    public void attachView(DownloadPdfView view) {
        viewCallBack = view;
        dataSupport = new DownLoadPdfDataSupoort(this);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        attachView((DownloadPdfView) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        cancelDownload();
    }

    public void setViewBridge(ActivityNavigator activityNavigator) {
        setView(activityNavigator);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void startDownload() {
        final File dir = new File(ActivityNavigator.appDirectory, "pdf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String fileName = name == null ? Uri.parse(String.valueOf(url)).getLastPathSegment() : name;
        viewCallBack.onStateChanged(BaseCallBack.State.Lodding);
        try {
            TOkHttpClientManager.downloadAsync(url, fileName, dir.getAbsolutePath(), new TOkHttpClientManager.DownloadCallback() {
                @Override
                public void onProgress(long current, long total, boolean isDownloading) {
                    // A total of 0 or less is skipped, because dividing by it would give an
                    // Infinity or NaN percent. For example, 512 of 2048 bytes reports 25.0.
                    if (total > 0) {
                        viewCallBack.onProgress(current * 100f / total);
                    }
                }

                @Override
                public void onFailure() {
                    viewCallBack.onStateChanged(BaseCallBack.State.Error);
                }

                @Override
                public void onSuccess() {
                    viewCallBack.onStateChanged(BaseCallBack.State.Success);
                    // The uri is built from the same dir and fileName that were passed to
                    // downloadAsync.
                    view.startUriViewActivity(Uri.fromFile(new File(dir, fileName)).toString());
                }
            }, TAG);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException thrown while starting the request ends in the same Error state as a
            // failure reported later.
            viewCallBack.onStateChanged(BaseCallBack.State.Error);
        }
    }

    public void cancelDownload() {
        TOkHttpClientManager.cancelTag(TAG);
    }
}
