/*
 * Reads and writes int values by key in one app-private preferences file, through a singleton made
 * lazily.
 */
package com.cytato.liveclass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytato.liveclass.manager.LiveClassManager;

/**
 * Values kept across classes in the SAVEFILENAME preferences of the context LiveClassManager was
 * initialised with.
 */
public class PreferenceUtils {

    private static PreferenceUtils mInstance;
    private SharedPreferences mPreferences;

    /**
     * The first call must come after LiveClassManager holds its context, because the instance
     * takes that context once and keeps it.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceUtils(LiveClassManager.getInstance().getContext());
        }
        return mInstance;
    }

    private PreferenceUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(Constants.SAVEFILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never stored.
     */
    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        // apply updates the values in memory at once and writes the file in the background.
        mPreferences.edit().putInt(key, value).apply();
    }
}
