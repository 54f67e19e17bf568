// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.listener;

/** Told when a wired headset connects or disconnects. */
public interface OnWiredHeadsetChangeListener {
    void onWiredHeadsetOn();

    void onWiredHeadsetOff();
}
