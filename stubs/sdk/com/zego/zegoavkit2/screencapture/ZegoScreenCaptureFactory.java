// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.screencapture;

import android.media.projection.MediaProjection;

import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

/** Capture factory for screen-capture live mode; it keeps the projection and the size to capture. */
public class ZegoScreenCaptureFactory extends ZegoVideoCaptureFactory {
    private MediaProjection mediaProjection;
    private int width;
    private int height;

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public void setVideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
