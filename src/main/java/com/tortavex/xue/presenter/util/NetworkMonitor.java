package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tortavex.xue.presenter.receiver.NetworkReceiver;

/**
 * 注册网络变化广播
 */
public class NetworkMonitor {

    /**
     * Registers NetworkReceiver for connectivity changes on the application context, since newer
     * systems no longer deliver that broadcast to receivers declared in the manifest.
     */
    public static void register(Context context) {
        // Registered on the application context so it outlives any one activity; each call adds
        // another receiver instance.
        context.getApplicationContext().registerReceiver(new NetworkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
