// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads recordings into a folder. With no Gensee server there is nothing to fetch: a download
 * is reported prepared and started and then receives nothing; stop reports it stopped. Events
 * arrive later on the main thread.
 */
public class VodDownLoader {
    private static VodDownLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDownloadListener listener;
    private String dir;

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        instance.listener = listener;
        instance.dir = dir;
        return instance;
    }

    public void download(final String vodId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDLPrepare(vodId);
                listener.onDLStart(vodId);
            }
        });
    }

    public void stop(final String vodId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDLStop(vodId);
            }
        });
    }

    /** Progress of recording downloads. */
    public interface OnDownloadListener {
        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int percent);

        void onDLStop(String vodId);

        void onDLFinish(String vodId, String path);

        void onDLError(String vodId, int errCode);
    }
}
