package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortavex.xue.presenter.util.TimeUtil;

/**
 * The app's stored settings and small states, all in one shared preferences file. Each
 * getInstance call gives a light wrapper over that file, so every wrapper sees the same values.
 */
public class SettingsManager {

    /**
     * Renaming the file loses every stored setting, since old values stay in the old file.
     */
    private static final String PREFS_NAME = "settings";

    /**
     * Application context of the latest getInstance call; TOkHttpClientManager keeps its cookies
     * with it.
     */
    static Context appContext;

    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        // The application context, not the caller's, so a stored reference keeps no activity
        // alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance(Context context) {
        // A new wrapper per call is cheap: the platform hands back the same cached preferences
        // object for one name.
        return new SettingsManager(context);
    }

    /**************************************** DOMAINS *****************************************/

    /**
     * The api domain from the last domain sync; null before any.
     */
    public String getDomain() {
        return preferences.getString("api_domain", null);
    }

    public void setApiDomain(String domain) {
        // apply writes to disk later, but every wrapper sees the new value at once.
        preferences.edit().putString("api_domain", domain).apply();
    }

    public String getAnalyzeDomain() {
        return preferences.getString("analyze_domain", null);
    }

    public void setAnalyzeDomain(String domain) {
        preferences.edit().putString("analyze_domain", domain).apply();
    }

    public String getCookieArea() {
        return preferences.getString("cookie_area", null);
    }

    public void setCookieArea(String cookieArea) {
        preferences.edit().putString("cookie_area", cookieArea).apply();
    }

    /**
     * When the domains were last synced; 0 before any sync.
     */
    public long getLastCheckTime() {
        // Reads the key that setDomainSyncTime writes.
        return preferences.getLong("domain_sync_time", 0);
    }

    public void setDomainSyncTime(long time) {
        preferences.edit().putLong("domain_sync_time", time).apply();
    }

    public void setLaunchTime(long time) {
        preferences.edit().putLong("launch_time", time).apply();
    }

    public int getSavedVersionCode() {
        // 0 until a version code is saved, as on a first install.
        return preferences.getInt("version_code", 0);
    }

    public void setSavedVersionCode(int versionCode) {
        preferences.edit().putInt("version_code", versionCode).apply();
    }

    public boolean isDebugMode() {
        return preferences.getBoolean("debug_mode", false);
    }

    public void setDebugMode(boolean debugMode) {
        preferences.edit().putBoolean("debug_mode", debugMode).apply();
    }

    public boolean isIpEnabled() {
        return preferences.getBoolean("ip_enabled", false);
    }

    public void setIpEnabled(boolean ipEnabled) {
        preferences.edit().putBoolean("ip_enabled", ipEnabled).apply();
    }

    /**************************************** PUSH ********************************************/

    /**
     * The push client id, also sent as the push token; null until the push service gives one.
     */
    public String getClientId() {
        return preferences.getString("client_id", null);
    }

    public void saveClientId(String clientId) {
        preferences.edit().putString("client_id", clientId).apply();
    }

    /**
     * Whether the push registration must be sent again, even on a day it already went out.
     */
    public boolean needPushRegister() {
        return preferences.getBoolean("need_push_register", false);
    }

    public void setNeedPushRegister(boolean need) {
        preferences.edit().putBoolean("need_push_register", need).apply();
    }

    public long getLastPushTime() {
        return preferences.getLong("last_push_time", 0);
    }

    public void setLastPushTime(long time) {
        preferences.edit().putLong("last_push_time", time).apply();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", true);
    }

    public boolean isPushSoundEnabled() {
        // Default true: push sound and hot reminders stay on until turned off.
        return preferences.getBoolean("push_sound", true);
    }

    public void setPushSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("push_sound", enabled).apply();
    }

    public boolean isHotReminderEnabled() {
        return preferences.getBoolean("hot_reminder", true);
    }

    public void setHotReminderEnabled(boolean enabled) {
        preferences.edit().putBoolean("hot_reminder", enabled).apply();
    }

    public long getStatisticsStartTime() {
        return preferences.getLong("statistics_start_time", 0);
    }

    public void setStatisticsStartTime(long time) {
        preferences.edit().putLong("statistics_start_time", time).apply();
    }

    /**************************************** DOWNLOADS ***************************************/

    /**
     * Where videos are stored: 1 the external storage root, 2 the app folder on the SD card.
     */
    public int getStorageType() {
        return preferences.getInt("storage_type", 1);
    }

    public void setStorageType(int storageType) {
        preferences.edit().putInt("storage_type", storageType).apply();
    }

    public boolean isMobileDownloadEnabled() {
        // Default false: off until the user turns it on.
        return preferences.getBoolean("mobile_download_enabled", false);
    }

    public void setMobileDownloadEnabled(boolean enabled) {
        preferences.edit().putBoolean("mobile_download_enabled", enabled).apply();
    }

    /**************************************** ORDER *******************************************/

    /**
     * The buyer's name, qq and address from the last order, offered again on the next one.
     */
    public String getReceiveName() {
        return preferences.getString("receive_name", null);
    }

    /**
     * Stores under receive_name, the key getReceiveName reads.
     */
    public void setExpMail(String name) {
        preferences.edit().putString("receive_name", name).apply();
    }

    public String getQq() {
        return preferences.getString("receive_qq", null);
    }

    /**
     * Stores under receive_qq, the key getQq reads.
     */
    public void setExpPhone(String qq) {
        preferences.edit().putString("receive_qq", qq).apply();
    }

    public String getReceiveAddress() {
        return preferences.getString("receive_address", null);
    }

    /**
     * Stores under receive_address, the key getReceiveAddress reads.
     */
    public void setSpecificArea(String address) {
        preferences.edit().putString("receive_address", address).apply();
    }

    /**
     * The region list as the server sent it, and when it was fetched.
     */
    public String getCityJson() {
        // Null before the first fetch, while getCityUpdateTime is still 0.
        return preferences.getString("city_json", null);
    }

    public void setCityJson(String json) {
        preferences.edit().putString("city_json", json).apply();
    }

    public long getCityUpdateTime() {
        return preferences.getLong("city_update_time", 0);
    }

    public void setCityUpdateTime(long time) {
        preferences.edit().putLong("city_update_time", time).apply();
    }

    /**************************************** EXAMS *******************************************/

    public void setScreenOn(boolean screenOn) {
        // Writes hide_top_layout, so true here makes shouldHideTopLayout return true.
        preferences.edit().putBoolean("hide_top_layout", screenOn).apply();
    }

    public boolean shouldHideTopLayout() {
        return preferences.getBoolean("hide_top_layout", false);
    }

    /**
     * Whether redoing an exam asks first; the dialog's "remind next time" box sets it.
     */
    public boolean isRedoConfirmEnabled() {
        // Default true: the redo dialog shows until its box is unticked.
        return preferences.getBoolean("redo_confirm", true);
    }

    public void setRemindNextTime(boolean remindNextTime) {
        // False turns the redo confirmation off.
        preferences.edit().putBoolean("redo_confirm", remindNextTime).apply();
    }

    public boolean isReportAdClosed() {
        return preferences.getBoolean("report_ad_closed", false);
    }

    public void setReportAdClosed(boolean closed) {
        preferences.edit().putBoolean("report_ad_closed", closed).apply();
    }

    public long getReportAdTime() {
        return preferences.getLong("report_ad_time", 0);
    }

    public void setReportAdTime(long time) {
        preferences.edit().putLong("report_ad_time", time).apply();
    }

    /**************************************** USER ********************************************/

    /**
     * Setting the signed flag also records when, which getSignTime returns.
     */
    public boolean isSigned() {
        return preferences.getBoolean("signed", false);
    }

    public void setSigned(boolean signed) {
        // Flag and time go in one editor and one apply, so a reader never sees a new flag with an
        // old time.
        SharedPreferences.Editor editor = preferences.edit().putBoolean("signed", signed);
        // Unsigning leaves the old sign_time in place.
        if (signed) {
            editor.putLong("sign_time", System.currentTimeMillis());
        }
        editor.apply();
    }

    public long getSignTime() {
        return preferences.getLong("sign_time", 0);
    }

    /**
     * Signed, and the signing fell on the current local day.
     */
    public boolean isSignedToday() {
        // The flag check is needed because setSigned(false) keeps sign_time, which could still
        // fall on today.
        return isSigned() && TimeUtil.isWithinSameLocalDay(getSignTime(), System.currentTimeMillis());
    }

    public boolean isScoreGuideShown() {
        return preferences.getBoolean("score_guide_shown", false);
    }

    public void setScoreGuideShown(boolean shown) {
        preferences.edit().putBoolean("score_guide_shown", shown).apply();
    }

    public boolean isQuestionGuideShown() {
        return preferences.getBoolean("question_guide_shown", false);
    }

    public void setQuestionGuideShown(boolean shown) {
        preferences.edit().putBoolean("question_guide_shown", shown).apply();
    }

    public int getSortType() {
        return preferences.getInt("sort_type", 0);
    }

    public void saveSortType(int sortType) {
        preferences.edit().putInt("sort_type", sortType).apply();
    }

    public long getClockInTime() {
        return preferences.getLong("clock_in_time", 0);
    }

    public void setClockInTime(long time) {
        preferences.edit().putLong("clock_in_time", time).apply();
    }
}
