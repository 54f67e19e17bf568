// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

/** Channel, publish and play events that ZegoAVKit delivers on the main thread. */
public interface ZegoLiveCallback {
    void onLoginChannel(String liveChannel, int retCode);

    void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> info);

    void onPublishStop(int retCode, String streamID, String liveChannel);

    void onMixStreamConfigUpdate(int retCode, String mixStreamID, HashMap<String, Object> info);

    void onPlaySucc(String streamID, String liveChannel);

    void onPlayStop(int retCode, String streamID, String liveChannel);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onCaptureVideoSize(int width, int height);

    void onPlayQualityUpdate(String streamID, int quality, double fps, double kbs);

    void onPublishQulityUpdate(String streamID, int quality, double fps, double kbs);

    AuxData onAuxCallback(int dataLen);
}
