// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;

/** Passes every connectivity broadcast on to the listener. */
public class NetworkStateChangeReceiver extends BroadcastReceiver {
    private final OnNetworkStateChangeListener listener;

    public NetworkStateChangeReceiver(OnNetworkStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkStateChange();
    }
}
