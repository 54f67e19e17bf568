// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;

/**
 * Turns Bluetooth headset connection broadcasts into listener calls; the adapter being switched
 * off counts as the headset going.
 */
public class BluetoohBroadcastReceiver extends BroadcastReceiver {
    private final OnBluetoothHeadsetChangeListener listener;

    public BluetoohBroadcastReceiver(OnBluetoothHeadsetChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the headset profile is connected now; false without an adapter or permission. */
    public static boolean isBlueToothHeadsetConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                listener.onBluetoothHeadsetOff();
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                listener.onBluetoothHeadsetOn();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onBluetoothHeadsetOff();
            }
        }
    }
}
