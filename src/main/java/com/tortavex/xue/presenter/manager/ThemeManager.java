package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Day or night theme for the whole app, kept across launches, and the avatar time that the
 * profile screens append to the avatar url so a changed picture is fetched again.
 */
public class ThemeManager {

    /**
     * Created eagerly, so getInstance never returns null, though values are defaults until init.
     */
    private static final ThemeManager instance = new ThemeManager();

    private SharedPreferences preferences;
    private boolean nightMode;
    /**
     * Lives only as long as the process; 0 until a profile screen sets it.
     */
    private long avatarTime;

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Reads the stored theme; XApplication calls it at startup, before any screen asks.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Stored under "night_mode" in the "theme" preferences; the day theme is the default.
        nightMode = preferences.getBoolean("night_mode", false);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // Before init, the new mode is only held in memory and is lost on restart.
        if (preferences != null) {
            preferences.edit().putBoolean("night_mode", nightMode).apply();
        }
    }

    public long getAvatarTime() {
        return avatarTime;
    }

    public void setAvatarTime(long avatarTime) {
        this.avatarTime = avatarTime;
    }
}
