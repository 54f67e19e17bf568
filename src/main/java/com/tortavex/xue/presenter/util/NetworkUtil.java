package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 网络、尺寸、格式化等静态工具方法
 */
public class NetworkUtil {

    /**
     * Type of the active network: "wifi", "2G", "3G" or "4G" for mobile data (newer or unknown
     * mobile classes count as "4G"), the system's type name for any other network, and "" when
     * there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may give null; that is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none and gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Ethernet, VPN and any other non-mobile type return the system's own name, so callers can
        // see values besides the four listed.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            default:
                return "4G";
        }
    }

    /**
     * The network-change receivers keep the last type they saw in XApplication.deviceId and
     * lastDeviceId; this gives them their starting value, the type at startup.
     */
    public static String getDeviceId(Context context) {
        return getNetworkType(context);
    }

    /**
     * Same test as the first step of getNetworkType: true only for a connected active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Adding 0.5 before truncating rounds to nearest for positive input: 10dp at density 2.75 is
     * 27.5, which gives 28. For negative input it rounds toward zero: -10dp gives -27.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding as dpToPx: 100px at density 3 is 33.33, which gives 33.
     */
    public static int pxToDp(float px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; 0 when the system defines no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Price in yuan with two decimals, rounded half up: 12.345 gives "12.35", 99 gives "99.00".
     */
    public static String formatPrice(double price) {
        // valueOf goes through the double's shortest decimal string, so 12.345 rounds up to 12.35.
        // new BigDecimal(12.345) holds the exact binary value 12.3449... and would give 12.34.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Byte count in megabytes with two decimals and no unit (callers add " M"): 31457280 gives
     * "30.00", 524288 gives "0.50".
     */
    public static String formatSize(long bytes) {
        // DecimalFormat uses the default locale's decimal separator and half-even rounding, so
        // some locales print "30,00".
        return new DecimalFormat("0.00").format(bytes / 1024d / 1024d);
    }

    /**
     * Milliseconds as HH:mm:ss, e.g. 3661000 gives "01:01:01".
     */
    public static String formatTime(long millis) {
        // Integer division drops the leftover milliseconds, so 1999 counts as 1 second.
        return TimeUtil.formatDuration(millis / 1000);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        // matches tests the whole string, so spaces, dashes or a country prefix make it false;
        // null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Value of an application meta-data entry from the manifest, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Reads this app's own installed manifest; only NameNotFoundException is caught.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string entries come back through toString; an integer entry 123 gives "123".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        // Null when the manifest has no UMENG_CHANNEL entry.
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Shows (with focus) or hides the soft keyboard for the view after the given delay, so that it
     * runs once the view's window is in place.
     */
    public static void setKeyboardVisible(final View view, final boolean visible, int delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context and the input method manager are looked up when the delay has
                // passed, not at call time.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (visible) {
                    // The view must hold focus for showSoftInput to take effect.
                    view.requestFocus();
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Hiding goes by the view's window token, so it does not depend on which view
                    // has focus.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, delayMillis);
    }

    /**
     * Ties the "last updated" time of the pull-to-refresh header to the page.
     */
    public static void setupRefreshLayout(Context context, PtrClassicFrameLayout layout) {
        layout.setLastUpdateTimeRelateObject(context);
    }
}
