package com.cytato.liveclass.exception;

import android.content.Context;
import android.util.Log;

import com.cytato.liveclass.utils.LogImpl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default exception handler. Writes the error information to the crash log and exits.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * 日志tag
     */
    private static final String TAG = "DefaultExceptionHandler";
    
    private Context act;
    
    public DefaultExceptionHandler(Context a)
    {
        act = a;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Does not return normally: after logging, the handler kills its own process.
        handleException(ex);
    }
    /**
     * LC exceptions are handled here
     */
    private void handleException(Throwable ex)
    {
        
        // Whole stack trace, causes included, so the crash log shows where the failure started.
        String liveClassErrorMsg = getErrorInfo(ex);
        
        Log.e(TAG, "LiveClass exception: ==========>" + liveClassErrorMsg);
        
        //LC exception log is written to the "_crash" log
        
        LogImpl logUtil  = new LogImpl("_crash");
        
        logUtil.open();
        
        logUtil.i("LiveClass exception: ==========>", liveClassErrorMsg);
        
        // Close before the kill below, or the crash entry may never reach the log.
        logUtil.close();
        
        // 杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());
        
        System.exit(0);
    }
    
    /**
     * 返回错误具体信息
     */
    private String getErrorInfo(Throwable ex)
    {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();
        return result;
    }
    
}
