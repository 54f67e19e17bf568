// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;

/** Turns ACTION_HEADSET_PLUG broadcasts into listener calls: state 1 is plugged in, 0 unplugged. */
public class WiredHeadsetChangeReceiver extends BroadcastReceiver {
    private final OnWiredHeadsetChangeListener listener;

    public WiredHeadsetChangeReceiver(OnWiredHeadsetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onWiredHeadsetOn();
        } else {
            listener.onWiredHeadsetOff();
        }
    }
}
