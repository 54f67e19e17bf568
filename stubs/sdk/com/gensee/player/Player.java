// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Live room player. With no Gensee server behind it, joining succeeds at once (reported later on
 * the main thread, as the SDK reports from its own threads) and no audio, video or document ever
 * arrives.
 */
public class Player {
    /** onJoin result for a successful join. */
    private static final int JOIN_OK = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private boolean audioOn = true;
    private boolean videoOn = true;
    private String curIdc;

    public void join(Context context, InitParam initParam, final OnPlayListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Player.this.listener == listener) {
                    listener.onJoin(JOIN_OK);
                }
            }
        });
    }

    public void leave() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void release(Context context) {
        leave();
        videoView = null;
        docView = null;
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void audioSet(boolean on) {
        audioOn = on;
    }

    public void videoSet(boolean on) {
        videoOn = on;
    }

    public String getCurIdc() {
        return curIdc;
    }

    /** Picks the data centre to use; callback is not called back by the stand-in. */
    public void setIdcId(String idcId, Object callback) {
        curIdc = idcId;
    }
}
