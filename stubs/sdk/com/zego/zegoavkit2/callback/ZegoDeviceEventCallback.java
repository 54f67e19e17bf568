// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

/** Camera or microphone errors. */
public interface ZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
