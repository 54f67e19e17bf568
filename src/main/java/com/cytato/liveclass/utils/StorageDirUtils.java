package com.cytato.liveclass.utils;

import android.os.Environment;

/**
 * Storage directories of the device.
 */
public class StorageDirUtils {

    /**
     * Root of the external storage, or "" when it is not mounted.
     */
    public static String getSDCardPath() {
        // Only fully mounted storage counts; read-only media also gives "". Callers must check for
        // "" before building a path.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
