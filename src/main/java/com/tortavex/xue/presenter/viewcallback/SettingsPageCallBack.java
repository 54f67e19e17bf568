/*
 * Settings page view contract: loading, messages, title, description, an empty state and the host
 * Activity. It also has a separate system-notice checked flag and toggles for enabled, checked,
 * selected, expanded, focusable and clickable.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

public interface SettingsPageCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void hideLoading();

    void showTitle(String name);

    void setChecked(boolean checked);

    Activity getActivity();

    void showDescription(String desc);

    void setSystemNoticeChecked(boolean b);

    void showEmpty();

    void setSelected(boolean b);

    void setExpanded(boolean b);

    void setFocusable(boolean b);

    void setClickable(boolean b);
}
