// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.listener;

/** Told when a Bluetooth headset connects or disconnects. */
public interface OnBluetoothHeadsetChangeListener {
    void onBluetoothHeadsetOn();

    void onBluetoothHeadsetOff();
}
