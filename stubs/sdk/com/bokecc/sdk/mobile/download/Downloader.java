// Stand-in for the Bokecc (CC video) Android SDK (closed, not served by any registry).
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads one CC video into a file. Status is 100 waiting, 200 downloading, 300 paused. With no
 * CC server there is nothing to fetch: start, pause and resume change the status and report it,
 * cancel reports the cancel, and no byte ever arrives. Reports come later on the main thread, as
 * the SDK reports from its download thread.
 */
public class Downloader {
    private static final int WAIT = 100;
    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File file;
    private final String videoId;
    private final String userId;
    private final String apiKey;
    private DownloadListener listener;
    private int reconnectLimit;
    private int status = WAIT;

    public Downloader(File file, String videoId, String userId, String apiKey) {
        this.file = file;
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setReconnectLimit(int reconnectLimit) {
        this.reconnectLimit = reconnectLimit;
    }

    public int getStatus() {
        return status;
    }

    public void start() {
        if (status == WAIT) {
            setStatus(DOWNLOAD);
        }
    }

    public void pause() {
        if (status == DOWNLOAD) {
            setStatus(PAUSE);
        }
    }

    public void resume() {
        if (status == PAUSE) {
            setStatus(DOWNLOAD);
        }
    }

    public void cancel() {
        status = WAIT;
        final DownloadListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.handleCancel(videoId);
                }
            });
        }
    }

    private void setStatus(final int newStatus) {
        status = newStatus;
        final DownloadListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.handleStatus(videoId, newStatus);
                }
            });
        }
    }
}
