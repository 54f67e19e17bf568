/*
 * Lazily created singleton that keeps every message in an in-memory string and forwards it to an
 * optional ILogger's i().
 */
package com.cytato.liveclass.utils;

public class LogUtils {
    private static LogUtils mInstance;
    private ILogger mLogger;
    public String mLog = "";

    public static LogUtils getInstance() {
        if(mInstance == null) {
            mInstance = new LogUtils();
        }
        return mInstance;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    public ILogger getLogger() {
        return mLogger;
    }

    private LogUtils() {}

    public void e(String tag, String msg) {
        synchronized (mLog) {
            // mLog is never trimmed, so getLog() returns one "tag:msg" line for every call since
            // start.
            mLog += tag + ":" + msg + "\n";
            if(mLogger != null) {
                mLogger.i(tag, msg);
            }
        }
    }

    public String getLog() {
        return mLog;
    }
}
