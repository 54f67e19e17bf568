/*
 * Setting view contract: loading, messages, a title, and enabled and checked toggles.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface SettingCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void showTitle(String name);

    void setChecked(boolean checked);
}
