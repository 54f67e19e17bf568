// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2;

/** Video settings that ZegoAVKit.setAVConfig passes on. */
public class ZegoAvConfig {
    private int videoEncodeResolutionWidth;
    private int videoEncodeResolutionHeight;
    private int videoCaptureResolutionWidth;
    private int videoCaptureResolutionHeight;
    private int videoFPS;
    private int videoBitrate;

    public int getVideoEncodeResolutionWidth() {
        return videoEncodeResolutionWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return videoEncodeResolutionHeight;
    }

    public int getVideoCaptureResolutionWidth() {
        return videoCaptureResolutionWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return videoCaptureResolutionHeight;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }
}
