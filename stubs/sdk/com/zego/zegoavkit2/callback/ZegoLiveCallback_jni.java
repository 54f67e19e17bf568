// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

/** Everything ZegoAVKitJNI reports back to ZegoAVKit. */
public interface ZegoLiveCallback_jni extends ZegoLiveCallback, ZegoExternalRenderCallback,
        ZegoAudioRecordCallback, ZegoLiveEventCallback, ZegoDeviceEventCallback {
}
