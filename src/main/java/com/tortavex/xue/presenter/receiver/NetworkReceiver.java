/*
 * Reacts to connectivity broadcasts by reading the current network type and, only when it differs
 * from the type kept in XApplication.lastDeviceId, showing a toast, storing the new type and
 * posting a Message through EventBusManager: 36 for no network, 35 for 2G, 3G or 4G, 34 for wifi.
 */
package com.tortavex.xue.presenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

/**
 * Listens for network changes, shows a toast and posts
 * a message with the new network state.
 */
public class NetworkReceiver extends BroadcastReceiver{

    protected Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=context;
        String intentName=intent.getAction();
        if (intentName.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String netType=NetworkUtil.getNetworkType(XApplication.getInstance());
            // Repeated broadcasts with an unchanged type, such as wifi followed by wifi, do
            // nothing.
            if(!netType.equals(XApplication.lastDeviceId)){
                Toast.makeText(context, "网络状态已经改变"+netType, Toast.LENGTH_SHORT).show();
                // Saved before posting; a type matching none of the cases below still updates this
                // value and shows the toast but posts no message.
                XApplication.lastDeviceId=netType;
                if("".equals(netType)){
                    // disconnected
                    Message msg=new Message();
                    msg.what= 36;
                    EventBusManager.getInstance().post(msg);
                }else if("2G".equals(netType)||"3G".equals(netType)||"4G".equals(netType)){
                    // mobile network
                    Message msg=new Message();
                    msg.what= 35;
                    EventBusManager.getInstance().post(msg);
                }else if("wifi".equals(netType)){
                    // wifi connected
                    Message msg=new Message();
                    msg.what= 34;
                    EventBusManager.getInstance().post(msg);
                }
            }
        }

    }


}
