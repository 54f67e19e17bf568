// Stand-in for the Bokecc (CC video) Android SDK (closed, not served by any registry).
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one CC video into a file. Status is 100 waiting, 200 downloading, 300 paused, 400
 * finished. With no CC server to fetch from, a download writes placeholder bytes (1 MB in all) to
 * the file on its own thread, going on from what the file already holds; it reports the bytes held
 * against that size at the outset and after each part, then 400 once the file is whole. Pause
 * stops the writing and resume goes on with it; cancel stops it and reports the cancel. Reports
 * come later on the main thread, as the SDK reports from its download thread.
 */
public class Downloader {
    private static final int WAIT = 100;
    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;
    private static final int FINISH = 400;
    private static final int MEDIA_SIZE = 1024 * 1024;
    private static final int PART = 64 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File file;
    private final String videoId;
    private final String userId;
    private final String apiKey;
    private DownloadListener listener;
    private int reconnectLimit;
    private int status = WAIT;
    private Thread writer;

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

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void start() {
        if (status == WAIT) {
            setStatus(DOWNLOAD);
            write();
        }
    }

    public synchronized void pause() {
        if (status == DOWNLOAD) {
            setStatus(PAUSE);
        }
    }

    public synchronized void resume() {
        if (status == PAUSE) {
            setStatus(DOWNLOAD);
            write();
        }
    }

    public synchronized void cancel() {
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

    /** Starts a writer thread; one started before it stops at its next part. */
    private void write() {
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                long written = file.length();
                progress(written);
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    byte[] part = new byte[PART];
                    while (written < MEDIA_SIZE) {
                        if (!writing()) {
                            return;
                        }
                        int length = (int) Math.min(PART, MEDIA_SIZE - written);
                        out.write(part, 0, length);
                        written += length;
                        progress(written);
                    }
                } catch (IOException e) {
                    stop(PAUSE);
                    return;
                }
                stop(FINISH);
            }
        }, "Downloader " + videoId);
        writer.start();
    }

    private synchronized boolean writing() {
        return status == DOWNLOAD && writer == Thread.currentThread();
    }

    private synchronized void stop(int newStatus) {
        if (writing()) {
            setStatus(newStatus);
        }
    }

    private void progress(final long written) {
        final DownloadListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.handleProcess(written, MEDIA_SIZE, videoId);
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
