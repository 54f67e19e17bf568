/*
 * Tracks the device's network type and applies class signalling messages. Both are reported to a
 * StateChangedNotify listener, and the results are written into LiveClassManager's shared class
 * and room status. init reads the current network without notifying, then registers a connectivity
 * receiver that re-reads it and notifies only on a change; uninit unregisters that receiver.
 * processMessages routes start-class, end-class, teacher join/leave and online-count messages,
 * each parsed as JSON. Malformed messages are dropped after their stack trace is printed.
 */
package com.cytato.liveclass.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.PublicEnum;
import com.cytato.liveclass.interfaces.notify.StateChangedNotify;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.FileLoger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序全局状态，网络状态，课堂状态管理类
 */
public class StateControlWrapper {
    private final String TAG = "StateControlWrapper";
    PublicEnum.NetState       netState;
    /**
     * Holds the state as of the last getNetStateFore call, or as of init before any call.
     */
    PublicEnum.NetState       netStateFore;
    private   Context         mContext;
    private   BroadcastReceiver myNetReceiver;

    private StateChangedNotify notifyBackToMain;

    /**
     * The first read passes false, so the listener gets no event for the starting state. mContext
     * must be set before updateNetState and startNetMonitor run.
     */
    public void init(Context context, StateChangedNotify notify) {
        mContext = context;
        notifyBackToMain = notify;
        updateNetState(false);
        netStateFore = netState;
        startNetMonitor();
    }

    /**
     * After this mContext is null, so a repeated uninit skips unregistering.
     */
    public void uninit() {
        if (myNetReceiver != null && mContext != null) {
            mContext.unregisterReceiver(myNetReceiver);
        }
        notifyBackToMain = null;
        mContext = null;
    }


    //----------------------------------------------消息聊天信令处理

    public void processMessages(String cmd, String message) {
        // Unknown commands are ignored.
        if ("onlinecount".equals(cmd)) {
            dealOnlineCountMsg(message);
        } else if ("teacherstate".equals(cmd)) {
            dealTeacherStateChangedMsg(message);
        } else if ("startclass".equals(cmd)) {
            dealStartClassCmd(message);
        } else if ("endclass".equals(cmd)) {
            dealEndClassCmd(message);
        }
    }

    public PublicEnum.NetState getNetState() {
        return netState;
    }

    /**
     * Returns the stored snapshot and replaces it with the current state. Example: with a snapshot
     * of WIFI and a current state of OFF, this call returns WIFI and the next returns OFF.
     */
    public PublicEnum.NetState getNetStateFore() {
        PublicEnum.NetState temp = netStateFore;
        netStateFore = netState;
        return temp;
    }

    //-------------------------------------私有方法 由各种信令 分发

    private void dealStartClassCmd(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String room = jsonObject.optString("room");
            // Messages for another room are logged and dropped, and so is every message once
            // uninit has cleared the listener.
            if (!LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID().
                    equals(room) || notifyBackToMain == null) {
                FileLoger.Log("error", "StateControlWrapper:dealStartClassCmd roomid is not right:" + message);
                return;
            }

            String unixtime = jsonObject.optString("unixtime");
            //课堂状态处理一下
            ClassStatus current = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassState();
            // Only PREPARE advances to ONGOING, yet classStart is sent in every case. The report
            // carries the ordinal of the state read before any change.
            if (current == ClassStatus.CLASS_PREPARE) {
                LiveClassManager.getInstance().getClassInfo().getClassInfo()
                        .setClassState(ClassStatus.CLASS_ONGOING);
                notifyBackToMain.classStateChanged(ClassStatus.CLASS_ONGOING);
            }

            notifyBackToMain.classStart(unixtime);
            //log report 上报
            ReportManager.reportRecvPrimaryMessage("startclass",
                    String.format(Locale.ENGLISH,"status-%d", current.ordinal()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dealEndClassCmd(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String room = jsonObject.optString("room");
            if (!LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID()
                    .equals(room) || notifyBackToMain == null) {
                FileLoger.Log("error", "StateControlWrapper:dealEndClassCmd roomid is not right:" + message);
                return;
            }

            String unixtime = jsonObject.optString("unixtime");
            //课堂状态处理一下
            ClassStatus current = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassState();
            // Only ONGOING moves to OVER. An end message during preparation leaves the state as it
            // is but still sends classEnd.
            if (current == ClassStatus.CLASS_ONGOING) {
                LiveClassManager.getInstance().getClassInfo().getClassInfo()
                        .setClassState(ClassStatus.CLASS_OVER);
                notifyBackToMain.classStateChanged(ClassStatus.CLASS_OVER);
            }

            notifyBackToMain.classEnd(unixtime);

            //log report 上报
            ReportManager.reportRecvPrimaryMessage("endclass",
                    String.format(Locale.ENGLISH, "status-%d", current.ordinal()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在线人数变化消息
     *
     * @param message
     */
    private void dealOnlineCountMsg(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing or non-numeric count becomes 0.
            int count = jsonObject.optInt("count", 0);
            if (notifyBackToMain != null) {
                notifyBackToMain.onlineCountChanged(count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 老师上线 、下线
     *
     * @param message
     */
    private void dealTeacherStateChangedMsg(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.optString("type");

            // With no listener nothing is updated, not even the shared room status.
            if (notifyBackToMain != null) {
                if ("join".equals(type)) {

                    // The listener hears only real transitions, while ReportManager receives every
                    // join message, including repeats.
                    if (!LiveClassManager.getInstance().getRoomStatus().isTeacherOnline()) {
                        LiveClassManager.getInstance().getRoomStatus().setTeacherOnline(true);
                        notifyBackToMain.teacherLogStateChanged(true);
                    }

                    //log report 上报
                    ReportManager.reportRecvPrimaryMessage("join", "teacher");

                } else if ("leave".equals(type)
                        || "offline".equals(type)) {

                    // "leave" and "offline" both mark the teacher offline; any other type is
                    // ignored.
                    if (LiveClassManager.getInstance().getRoomStatus().isTeacherOnline()) {
                        LiveClassManager.getInstance().getRoomStatus().setTeacherOnline(false);
                        notifyBackToMain.teacherLogStateChanged(false);
                    }
                    //log report 上报
                    ReportManager.reportRecvPrimaryMessage("leave", "teacher");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void startNetMonitor() {
        // On each connectivity broadcast the receiver re-reads the active network instead of
        // reading the intent's extras.
        myNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    updateNetState(true);
                }
            }
        };
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(myNetReceiver, intentFilter);
    }

    /**
     * needNotify is false only when called from init. After that, the listener is called only when
     * the mapped state differs from the stored one.
     */
    private void updateNetState(boolean needNotify) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if ((netInfo != null) && (netInfo.isAvailable())) {
            netInfo.getTypeName();

            // Example: moving from mobile data to Wi-Fi stores WIFI and notifies once, and another
            // broadcast while still on Wi-Fi stores WIFI again silently. A connected type other
            // than Wi-Fi, Ethernet or mobile leaves netState unchanged.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netState != PublicEnum.NetState.WIFI && needNotify &&
                        notifyBackToMain != null) {
                    notifyBackToMain.netStateChanged(PublicEnum.NetState.WIFI);
                }
                netState = PublicEnum.NetState.WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                // Ethernet is reported and stored as WIFI.
                FileLoger.Log("special", "net state is TYPE_ETHERNET");
                if (netState != PublicEnum.NetState.WIFI && needNotify &&
                        notifyBackToMain != null) {
                    notifyBackToMain.netStateChanged(PublicEnum.NetState.WIFI);
                }
                netState = PublicEnum.NetState.WIFI;

            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (netState != PublicEnum.NetState.DATA && needNotify &&
                        notifyBackToMain != null) {
                    notifyBackToMain.netStateChanged(PublicEnum.NetState.DATA);
                }
                netState = PublicEnum.NetState.DATA;
            }
        } else {  //已经断网了，无网络
            // No active network, or one that is not available, counts as OFF.
            if (netState != PublicEnum.NetState.OFF && needNotify &&
                    notifyBackToMain != null) {
                notifyBackToMain.netStateChanged(PublicEnum.NetState.OFF);
            }
            netState = PublicEnum.NetState.OFF;
        }

        // Written on every call, including calls with no change, so the room status always holds
        // the latest read.
        LiveClassManager.getInstance().getRoomStatus().setNetState(netState);

        Logger.d((Object) "Network status change");
    }

}
