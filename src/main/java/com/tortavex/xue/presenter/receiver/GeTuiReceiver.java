/*
 * Handles broadcasts from the push SDK by their action code. For a payload broadcast it parses the
 * JSON, reports the receipt through XApplication.sendPushInfo, then either posts an
 * EventBusManager Message with code 32 when the network is up, or shows a system notification when
 * pushes are enabled in SettingsManager or the payload is forced. For a client id broadcast it
 * compares the id with the one SettingsManager stored and records whether push registration is
 * needed. Other actions are ignored.
 */
package com.tortavex.xue.presenter.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.view.activity.PushHandleActivity;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the broadcast receiver for the getui push api,
 * it receives pass-through messages and the client id.
 */
public class GeTuiReceiver extends BroadcastReceiver{

    /**
     * Fetched on the first notification and reused by this receiver instance.
     */
    private NotificationManager notificationManager = null;


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // Decoded with the platform default charset, UTF-8 on Android.
                    String content = new String(payload);
                    try {
                        JSONObject json = new JSONObject(content);

                        // optString gives "" and optInt gives 0 for missing keys, so a payload
                        // without type has type 0 and stops right after being reported.
                        String str = json.optString("alert");
                        String url = json.optString("id");
                        int type = json.optInt("type");
                        String urls = null;
                        // Only type 4 carries the id field on as a URL; other types pass null. For
                        // {"type":4,"id":"a","taskid":7} urls is "a" and the id sent on is "7".
                        if (type == 4) {
                            urls = url;
                        }
                        int id = json.optInt("taskid");
                        int is = json.optInt("forced");
                        String uid = "";
                        if(UserInfoManager.getInstance().getUserInfo()!=null) uid = UserInfoManager.getInstance().getUserInfo().getUid()+"";
                        // Runs before the type checks, so every parsed payload is reported,
                        // including type 99 and ignored types.
                        XApplication.getInstance().sendPushInfo(0,uid,id+"",22,type);
                        if (type == 99) {
                            SettingsManager.getInstance(XApplication.getInstance()).setLastPushTime(0L);
                            return;
                        }
                        // Only types 1, 4 and 5 reach the message or notification; these early
                        // returns also skip the feedback call below.
                        if (type != 1 && type != 5 && type != 4) {
                            return;
                        }
                        NetworkUtil networkUtil = new NetworkUtil();
                        // With a network the app gets the push as a Message and no notification is
                        // shown; without one, the notification is the only path.
                        if (networkUtil.isNetworkAvailable(context)) {
                            Message message = new Message();
                            message.what = 32;
                            Bundle data = new Bundle();
                            data.putString("content",str);
                            data.putInt("type",type);
                            data.putString("id",id+"");
                            data.putBoolean("need",true);
                            data.putString("url",urls);
                            message.setData(data);
                            EventBusManager.getInstance().post(message);

                        } else {
                            // forced set to 1 shows the notification even when pushes are turned
                            // off.
                            if (SettingsManager.getInstance(XApplication.getInstance()).isPushEnabled()||is==1) {
                                showNotification(id+"", type, context, str, urls);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Also reached when the payload is null or its JSON fails to parse.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                break;
            case 10002:
                // client id
                String cid = bundle.getString("clientid");
                String oldcid = SettingsManager.getInstance(context).getClientId();
                // The same client id as the one stored needs no new push registration; a new id
                // is saved and asks for one.
                if (oldcid != null && oldcid.equals(cid)) { // read from old
                    SettingsManager.getInstance(context).setNeedPushRegister(false);
                } else {
                    SettingsManager.getInstance(context).saveClientId(cid);
                    SettingsManager.getInstance(context).setNeedPushRegister(true);
                }
                break;

            case 10006:
                break;
            default:
                break;
        }
    }


    /**
     * Shows a push notification that opens PushHandleActivity.
     */
    public synchronized void showNotification(String id, int type, Context context, String text, String url) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent intent = new Intent(context, PushHandleActivity.class);

        Bundle b=new Bundle();
        b.putInt("type",type);
        b.putString("id",id);
        // Type 4 passes the URL as content; other types pass the alert text.
        if (type == 4) {
            b.putString("content",url);
        } else {
            b.putString("content",text);
        }
        intent.putExtra("push",b);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new push replaces
        // the extras of any earlier unopened one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.InboxStyle inboxStyle=new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("知课");
        inboxStyle.setSummaryText(text);

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker("知课新消息")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(text)
                .setContentTitle("知课")
                .setStyle(inboxStyle)
                .setContentIntent(pendingIntent)
                .build();
        // These assignments replace rather than add: only sound is defaulted, and FLAG_AUTO_CANCEL
        // removes the notification when tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 makes each new notification replace the previous one, so at most one is
        // shown.
        notificationManager.notify(0,notification);
    }
}
