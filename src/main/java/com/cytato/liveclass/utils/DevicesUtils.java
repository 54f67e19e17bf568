/*
 * Static helpers that read device, telephony, network, build and package information from Android
 * system services and build constants. The device id and MAC address are kept in public static
 * fields and reused once a non-empty value has been read; the other methods query the system on
 * each call. Network helpers return a numeric class or a text label such as WIFI or 4G, with 0 or
 * an empty string when no network is active. Failures while reading the MAC address or package
 * version are caught and yield an empty string.
 */
package com.cytato.liveclass.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.cytato.liveclass.manager.LiveClassManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 手机设备信息帮助类
 **/
public class DevicesUtils {

    /**
     * Cache for getDeviceId; while it is null or empty the id is computed again on the next call.
     */
    public static String mDeviceUid;
    /**
     * Cache for getMacAddress with the same rule: an empty result, including one from a failed
     * read, is retried next time.
     */
    public static String mMacAddress;

    /**
     * 设备信息
     */
    public static String getDevicesInfo(Context ctx) {
        // Reads each telephony value into one text block, one name = value per line; a value
        // returned as null appears as the word null. The text is logged at error level under tag
        // info and then returned.
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer sb1 = new StringBuffer();
        sb1.append("\nDeviceId(IMEI) = " + tm.getDeviceId());
        sb1.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion());
        sb1.append("\nLine1Number = " + tm.getLine1Number());
        sb1.append("\nNetworkCountryIso = " + tm.getNetworkCountryIso());
        sb1.append("\nNetworkOperator = " + tm.getNetworkOperator());
        sb1.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        sb1.append("\nNetworkType = " + tm.getNetworkType());
        sb1.append("\nPhoneType = " + tm.getPhoneType());
        sb1.append("\nSimCountryIso = " + tm.getSimCountryIso());
        sb1.append("\nSimOperator = " + tm.getSimOperator());
        sb1.append("\nSimOperatorName = " + tm.getSimOperatorName());
        sb1.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        sb1.append("\nSimState = " + tm.getSimState());
        sb1.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());
        sb1.append("\nVoiceMailNumber = " + tm.getVoiceMailNumber());
        Log.e("info", sb1.toString());
        return sb1.toString();
    }

    /**
     * 手机唯一标识
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(mDeviceUid)) {
            return mDeviceUid;
        }
        // deviceUid starts as "", so Build.SERIAL is used when it is still empty.
        String deviceUid = "";
        LiveClassManager.getInstance().getContext();
        if (TextUtils.isEmpty(deviceUid)) {
            deviceUid = Build.SERIAL;
        }
        // Build.SERIAL is turned from null into an empty string, so callers never receive null.
        if (null == deviceUid) {
            deviceUid = "";
        }
        mDeviceUid = deviceUid;
        return deviceUid;
    }

    /**
     * 3g or WIFI.
     */
    public static int getNetworkState(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            return 0;
        }
        int netType = 0;

        int nType = networkInfo.getType();
        // Only the transport type is checked, not whether the network is connected; other types
        // such as Ethernet leave netType at 0.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            networkInfo.getExtraInfo();
            netType = Constants.NETTYPE_DATA;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = Constants.NETTYPE_WIFI;
        }
        return netType;

    }

    /**
     * 获取网络状况
     */
    @Nullable
    public static String getNetStateDesc(Context ctx) {
        String netType = "";
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that exists but is not connected is reported like no network, as an empty
        // string.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name is the fallback label for subtypes the switch does not list.
            netType = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case 1: // GPRS 2G
                case 2: // EDGE 2G 2.75G
                case 4: // CDMA 2G
                case 7:// CDMA 2G
                case 11: // IDEN 2G
                    netType = "2G";
                    break;
                case 3: // UMTS 3G
                case 5:// EVDO_0 3G
                case 6:// EVDO_A 3G
                case 8:// HSDPA 3G
                case 9:// HSUPA 3G
                case 10:// HSPA 3G
                case 12:// EVDO_B 3G
                case 14:// EHRPD 3G
                case 15:// HSPAP 3G
                    netType = "3G";
                    break;
                case 13:// LTE 4G
                    netType = "4G";
                    break;
                default:
                    // Unlisted subtypes whose name is TD-SCDMA, WCDMA or CDMA2000 in any case
                    // become 3G; any other name, for example one reported for subtype 0, is
                    // returned as it is.
                    if (netType.equalsIgnoreCase("TD-SCDMA")
                            || netType.equalsIgnoreCase("WCDMA")
                            || netType.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    }
                    break;
            }
        } else {
            netType = "";
        }

        return netType;
    }

    public static String getCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    // 获取系统版本号
    public static String getSdkVersion() {
        // Concatenating with an empty string would turn a null RELEASE into the text null instead
        // of returning null.
        return "" + android.os.Build.VERSION.RELEASE;
    }

    // 系统Model
    public static String getModel() {
        return Build.MODEL;
    }

    // 系统品牌
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceDisplay(Context ctx) {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);

        // Width and height of the default display joined by a comma, such as 1080,1920.
        return wm.getDefaultDisplay().getWidth() + ","
                + wm.getDefaultDisplay().getHeight();
    }

    /*
     * 获取手机mac地址 错误返回空字符串
     */
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(mMacAddress)) {
            return mMacAddress;
        }
        String macSerial = "";
        String str = "";
        try {
            // Reads the Wi-Fi interface address by running cat on the sysfs file; only the
            // process's standard output is read.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts as an empty string so the loop runs; it takes the first line, trimmed,
            // and stops, or ends when readLine returns null at end of output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mMacAddress = macSerial;
        return macSerial;
    }

    /*
     * 获取当前程序的版本号
     */
    @Nullable
    public static String getVersion(Context context) {
        //获取packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A missing versionName yields an empty string, as does any exception from the lookup.
            if (null != packInfo.versionName) {
                return packInfo.versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
