/*
 * Bound service that forwards download and stop requests for a video id to a VodDownLoader created
 * in onCreate, with the app directory for the selected storage type as its target. Clients get
 * VodDownloadBinder from onBind; each call records the id in currentVideoId and passes it to the
 * downloader when one exists. The listener's callbacks have empty bodies, so progress, completion
 * and errors cause no action here.
 */
package com.tortavex.xue.presenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.gensee.download.VodDownLoader;

public class VodDownloadService extends Service {

    private VodDownloadBinder binder = new VodDownloadBinder();
    private VodDownLoader downloader;
    private String currentVideoId;

    public VodDownloadService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The storage type is read once here, so the directory given to the downloader stays fixed
        // for the service's life.
        initDownloader();
    }

    private VodDownLoader.OnDownloadListener listener = new VodDownLoader.OnDownloadListener() {
        @Override
        public void onDLPrepare(String s) {

        }

        @Override
        public void onDLStart(String s) {

        }

        @Override
        public void onDLPosition(String s, int i) {

        }

        @Override
        public void onDLStop(String s) {

        }

        @Override
        public void onDLFinish(String s, String s1) {

        }

        @Override
        public void onDLError(String s, int i) {

        }
    };

    private void initDownloader() {
        downloader = VodDownLoader.instance(
                XApplication.getInstance(), listener,
                StorageUtil.getAppDirPath(SettingsManager.getInstance(XApplication.getInstance()).getStorageType())
        );
    }

    public class VodDownloadBinder extends Binder {
        public void stopVideo(String ccid) {
            // Stopping also records the id, so currentVideoId holds the last id either requested
            // or stopped.
            currentVideoId = ccid;
            if (downloader != null) {
                downloader.stop(ccid);
            }
        }

        public void downloadVideo(String ccid) {
            currentVideoId = ccid;
            if (downloader != null) {
                downloader.download(ccid);
            }
        }
    }
}
