package com.tortavex.xue.presenter.util;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息工具类，用于崩溃页面的展示
 */
public class ExceptionUtil {

    /**
     * Message of the innermost cause, or its class name when it has no message.
     */
    public static String getCause(Throwable ex) {
        // ex must not be null.
        Throwable root = ex;
        // Follows getCause until none is left, so a wrapped exception reports its root.
        while (root.getCause() != null) {
            root = root.getCause();
        }
        return root.getMessage() != null ? root.getMessage() : root.getClass().getName();
    }

    public static String getExceptionType(Throwable ex) {
        return ex.getClass().getName();
    }

    public static String getStackTrace(Throwable ex) {
        StringWriter writer = new StringWriter();
        // The text includes the "Caused by" sections of nested causes.
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Maker, model and system version of the device, e.g. "Google Pixel 7, Android 14 (API 34)".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
