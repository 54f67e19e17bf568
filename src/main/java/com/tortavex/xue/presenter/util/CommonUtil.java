package com.tortavex.xue.presenter.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * Shows a notification with the title and text, opening contentIntent when tapped (nothing
     * when it is null). Like the push notifications, it uses id 0, so it replaces the previous one.
     */
    public static void notifyUser(String title, String text, PendingIntent contentIntent) {
        // Uses the application context, so it can be called without an activity.
        Context context = XApplication.getInstance();
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }
}
