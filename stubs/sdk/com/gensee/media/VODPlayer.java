// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;

/**
 * Recording player. With no recording to fetch, play reports an empty recording (length 0, no
 * documents) as initialised and started; pause, resume and seek are reported back as done. Events
 * arrive later on the main thread, as the SDK reports from its own threads.
 */
public class VODPlayer extends GSOLPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private boolean playing;
    private GSVideoView videoView;
    private GSDocViewGx docView;

    public void play(String vodId, final OnOLPlayListener listener, String dir, boolean flag) {
        this.listener = listener;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0, false, 0, new ArrayList<DocInfo>());
                listener.onVideoStart();
            }
        });
    }

    public void pause() {
        if (listener != null && playing) {
            playing = false;
            final OnOLPlayListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayPause();
                }
            });
        }
    }

    public void resume() {
        if (listener != null && !playing) {
            playing = true;
            final OnOLPlayListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayResume();
                }
            });
        }
    }

    public void seekTo(final int position) {
        if (listener != null) {
            final OnOLPlayListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSeek(position);
                }
            });
        }
    }

    public void release() {
        listener = null;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        videoView = null;
        docView = null;
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }
}
