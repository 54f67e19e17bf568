package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备标识相关工具类，取不到的值返回null
 */
public class DeviceUtil {

    /**
     * A UUID derived from the device's ANDROID_ID, so it stays the same across launches; a random
     * one when the id is not available.
     */
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // Random on every call, so two calls on such a device give different values.
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always maps to the
        // same value.
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // Without READ_PHONE_STATE, or on systems that no longer hand out the id.
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Null without READ_PHONE_STATE or without a SIM.
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMac(Context context) {
        try {
            // The application context is used because a WifiManager obtained from an activity can
            // hold on to it on older systems.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Recent systems return a fixed placeholder here rather than the device's address.
            return wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
