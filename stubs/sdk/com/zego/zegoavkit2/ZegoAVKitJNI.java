// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry): its native bridge as plain Java.
package com.zego.zegoavkit2;

import android.content.Context;
import android.util.Log;

import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Plain kit with no media engine and no server: logging into a channel, publishing and playing
 * succeed at once and are reported to the callback, nothing is captured, sent or rendered, and
 * sound levels are 0. Device and encoder settings are accepted and have no effect.
 */
public class ZegoAVKitJNI {
    private static final String TAG = "ZegoAVKitJNI";
    private static final ZegoAVKitJNI INSTANCE = new ZegoAVKitJNI();

    private ZegoLiveCallback_jni callback;
    private boolean inited;
    private String channel;
    private String publishingStream;
    private final Set<String> playingStreams = new HashSet<>();

    public static ZegoAVKitJNI getInstance() {
        return INSTANCE;
    }

    public static void logVNotice(String msg) {
        Log.i(TAG, msg);
    }

    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni callback) {
        this.callback = callback;
    }

    public synchronized boolean initAVKit(int appId, byte[] appSign, Context context) {
        // The appId and appSign are ignored in this stub, and only a non-null context is checked;
        // the real kit uses them to identify the app to its service.
        inited = context != null;
        return inited;
    }

    public synchronized boolean unInitAVKit() {
        boolean wasInited = inited;
        inited = false;
        channel = null;
        publishingStream = null;
        playingStreams.clear();
        return wasInited;
    }

    public synchronized boolean loginChannel(String userId, String userName, String liveChannel, int netType) {
        if (!inited || liveChannel == null) {
            return false;
        }
        channel = liveChannel;
        if (callback != null) {
            // This stub reports the login synchronously, inside this call and on the caller's
            // thread, always with code 0; the real kit logs in over the network and reports the
            // result later through the callback.
            callback.onLoginChannel(liveChannel, 0);
        }
        return true;
    }

    public synchronized boolean logoutChannel() {
        channel = null;
        publishingStream = null;
        playingStreams.clear();
        return true;
    }

    public synchronized boolean startPublishWithTitle(String streamID, String liveTitle) {
        if (channel == null || streamID == null) {
            return false;
        }
        publishingStream = streamID;
        if (callback != null) {
            callback.onPublishSucc(streamID, channel, new HashMap<String, Object>());
        }
        return true;
    }

    public boolean startPublishMixStream(String streamID, String liveTitle, String mixedStreamConfigJson, int width, int height, int bitrate) {
        return startPublishWithTitle(streamID, liveTitle);
    }

    public synchronized boolean updateMixStreamConfig(MixStreamInfo[] infos) {
        if (publishingStream == null) {
            return false;
        }
        if (callback != null) {
            callback.onMixStreamConfigUpdate(0, publishingStream, new HashMap<String, Object>());
        }
        return true;
    }

    public synchronized boolean stopPublish(int errorCode, String msg) {
        if (publishingStream == null) {
            return false;
        }
        String streamID = publishingStream;
        publishingStream = null;
        if (callback != null) {
            callback.onPublishStop(errorCode, streamID, channel);
        }
        return true;
    }

    public synchronized boolean startPlayStream(String streamID, int viewIndex) {
        if (channel == null || streamID == null) {
            return false;
        }
        playingStreams.add(streamID);
        if (callback != null) {
            callback.onPlaySucc(streamID, channel);
        }
        return true;
    }

    public synchronized boolean stopPlayStream(String streamID) {
        if (!playingStreams.remove(streamID)) {
            return false;
        }
        if (callback != null) {
            callback.onPlayStop(0, streamID, channel);
        }
        return true;
    }

    public float getCaptureSoundLevel() {
        // This stub always returns 0, whereas the real kit reports the measured level of the
        // captured microphone audio.
        return 0;
    }

    public float getRemoteSoundLevel(int viewIndex) {
        return 0;
    }

    /** No frame is ever rendered, so there is nothing to snapshot. */
    public boolean takeRemoteViewSnapshot(int viewIndex) {
        return false;
    }

    public boolean takeLocalViewSnapshot() {
        return false;
    }

    public String version() {
        // This stub returns a fixed text, while the real kit returns its own SDK version string.
        return "stand-in";
    }

    public static int getMaxPlayChannelCount() {
        return ZegoAVKitCommon.ZegoRemoteViewIndex.values().length;
    }

    // Settings below are accepted and change nothing.

    public static void setNetType(int netType) {
    }

    public static boolean enableAEC(boolean enable) {
        return true;
    }

    public static boolean enableAGC(boolean enable) {
        return true;
    }

    public static boolean setPlayQualityMonitorCycle(int cycle) {
        return true;
    }

    public static void setWaterMarkImagePath(String imagePath) {
    }

    public static void setPreviewWaterMarkRect(int left, int top, int right, int bottom) {
    }

    public static void setPublishWaterMarkRect(int left, int top, int right, int bottom) {
    }

    public static boolean requireHardwareEncoder(boolean require) {
        return true;
    }

    public static boolean requireHardwareDecoder(boolean require) {
        return true;
    }

    public static void setMixStreamOutputAudioConfig(int type) {
    }

    public static boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public void setHostOSInfo(String osInfo) {
    }

    public void setNetworConnected(boolean connected) {
    }

    public void setBusinessType(int businessType) {
    }

    public void setTestEnv(boolean enable) {
    }

    public void setVerbose(boolean enable) {
    }

    public void setExternalRender(boolean enable) {
    }

    public void uploadLog() {
    }

    public boolean setLogLevel(int level, String dir) {
        return true;
    }

    public boolean setBluetoothOn(boolean on) {
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return true;
    }

    public boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory) {
        return true;
    }

    public boolean setVideoFilterFactory(ZegoVideoFilterFactory factory) {
        return true;
    }

    public boolean setRemoteView(int viewIndex, Object view) {
        return true;
    }

    public boolean setRemoteViewMode(int viewIndex, int mode) {
        return true;
    }

    public boolean setRemoteViewRotation(int rotation, int viewIndex) {
        return true;
    }

    public boolean setLocalView(Object view) {
        return true;
    }

    public boolean setLocalViewMode(int mode) {
        return true;
    }

    public boolean setLocalViewRotation(int rotation) {
        return true;
    }

    public boolean setCaptureRotation(int rotation) {
        return true;
    }

    public boolean setDisplayRotation(int rotation) {
        return true;
    }

    public boolean setAppOrientation(int rotation) {
        return true;
    }

    public boolean setVideoEncodeResolution(int width, int height) {
        return true;
    }

    public boolean setVideoCaptureResolution(int width, int height) {
        return true;
    }

    public boolean setVideoFPS(int fps) {
        return true;
    }

    public boolean setVideoBitrate(int bitrate) {
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableTorch(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean on) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public boolean enableAux(boolean enable) {
        return true;
    }

    public boolean enableAudioRecord(boolean enable) {
        return true;
    }

    public boolean enablePreviewMirror(boolean mirror) {
        return true;
    }

    public boolean enableCaptureMirror(boolean mirror) {
        return true;
    }

    public boolean enableRateControl(boolean enable) {
        return true;
    }

    public boolean enableBeautifying(int beautyType) {
        return true;
    }

    public boolean setFilter(int filter) {
        return true;
    }

    public boolean setPolishStep(float value) {
        return true;
    }

    public boolean setPolishFactor(float value) {
        return true;
    }

    public boolean setWhitenFactor(float value) {
        return true;
    }

    public boolean setSharpenFactor(float value) {
        return true;
    }
}
