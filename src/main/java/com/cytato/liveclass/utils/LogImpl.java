/*
 * Writes timestamped lines to a text file on external storage, as an ILogger. The constructor
 * builds the path and recreates an empty file. open() attaches an appending FileWriter, i() writes
 * one line per call, and close() releases the writer. Lines logged before open() or after close()
 * are dropped. When no storage path is found the file stays null and every method returns at once.
 */
package com.cytato.liveclass.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogImpl implements ILogger {
    private File mLogfile;
    private FileWriter mOutput;
    private static final boolean LOG_ENABLE = true;

    public LogImpl(String suffix) {
        String sdCartPath = StorageDirUtils.getSDCardPath();
        // An empty path leaves mLogfile null, and the other methods test that to skip all work.
        if(sdCartPath.isEmpty()){
            return;
        }

        String logDir = "/futurecloud";
        // With suffix "_a" the file becomes <sd path>/futurecloud/fc_log_a.txt.
        String logFile = "/fc_log"+suffix+".txt";
        String logPath = sdCartPath + logDir + logFile;
        mLogfile = new File(logPath);
        // Deleting first makes each construction start a fresh log instead of appending to the
        // previous one.
        if (mLogfile.exists()) {
            mLogfile.delete();
        }
        File logParent = mLogfile.getParentFile();
        if (!logParent.exists()) {
            logParent.mkdirs();
        }

        try {
            boolean res = mLogfile.createNewFile();
            if(!res) {
                Log.e(getClass().getName(), "create file fail:" + mLogfile.getName());
            } else {
                mLogfile.setWritable(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void i(String tag, String str) {
        if (!LOG_ENABLE)
            return;
        if (mLogfile == null) { // log file no found
            return;
        }
        // Locks on this so lines from concurrent callers of i() are not interleaved inside the
        // writer.
        synchronized (this) {
            try {
                if(mOutput != null) {
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss",
                            Locale.CHINA);
                    mOutput.write(format.format(new Date()) + ":" + tag + "    " + str + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void open() {
        if (mLogfile == null) {
            return;
        }
        try {
            if(mOutput == null && mLogfile != null) {
                // The true argument opens in append mode, and the mOutput check keeps a repeated
                // open() from creating a second writer.
                mOutput = new FileWriter(mLogfile, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (mLogfile == null) {
            return;
        }
        try {
            if(mOutput != null) {
                mOutput.close();
                // Clearing the field makes i() skip writes and lets a later open() reopen the same
                // file.
                mOutput = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
