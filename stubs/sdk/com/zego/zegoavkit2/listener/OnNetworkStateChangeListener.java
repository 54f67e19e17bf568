// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.listener;

/** Told on every connectivity change. */
public interface OnNetworkStateChangeListener {
    void onNetworkStateChange();
}
