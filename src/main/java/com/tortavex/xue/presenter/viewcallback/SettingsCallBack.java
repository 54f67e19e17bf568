/*
 * Settings view contract for toasts, errors and hints, save, reset, clear and enable commands, and
 * the host Activity; label and value can be set and read back, while options and index are only
 * set.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

public interface SettingsCallBack extends BaseCallBack {
    void showSettingToast(String msg);
    void showSettingError(String data);
    void setSettingLabel(String status);
    void saveSettings();
    void resetSettings();
    Activity getSettingActivity();
    void setSettingEnabled(boolean isLoading);
    void showSettingHint(String name);
    void clearSettings();
    void setSettingValue(String value);
    void setSettingOptions(String[] options);
    void setSettingIndex(int pos);
    String getSettingValue();
    String getSettingLabel();
}
