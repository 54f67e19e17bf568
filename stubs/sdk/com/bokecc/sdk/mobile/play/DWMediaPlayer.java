// Stand-in for the Bokecc (CC video) Android SDK (closed, not served by any registry).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Player for CC videos, online by video id or from a downloaded file through the DRM server.
 * It decodes nothing: once given a source, preparing reports prepared (later, on the main thread,
 * like MediaPlayer), and start, pause, stop and seek only change its state. The video has no
 * picture and a length of 0.
 */
public class DWMediaPlayer extends android.media.MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private SurfaceHolder display;
    private int audioStreamType;
    private int drmServerPort;
    private int defaultDefinition;
    private int definition;
    private String videoId;
    private String videoPath;
    private boolean hasSource;
    private boolean prepared;
    private boolean playing;
    private int position;

    /** Plays the CC video with this id. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
        definition = defaultDefinition;
        hasSource = true;
    }

    /** Plays a downloaded file through the DRM server. */
    public void setDRMVideoPath(String path, Context context) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        videoPath = path;
        hasSource = true;
    }

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    public void setDefaultDefinition(int definition) {
        defaultDefinition = definition;
    }

    /** Picks a definition of the online video set before, which makes it the source again. */
    public void setDefinition(Context context, int definition) {
        this.definition = definition;
        hasSource = videoId != null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    @Override
    public void prepareAsync() {
        if (!hasSource) {
            throw new IllegalStateException("no video set");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasSource) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(DWMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** Back to no source; the video id stays, so setDefinition can set it again. */
    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        hasSource = false;
        prepared = false;
        playing = false;
        position = 0;
        videoPath = null;
    }

    @Override
    public void release() {
        reset();
        super.release();
    }
}
