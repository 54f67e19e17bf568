/*
 * Shows or clears a string, toggles visibility, and returns content, title and subtitle strings.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface StringInfoCallBack extends BaseCallBack {
    void showStringInfo(String value);
    void clearStringInfo();
    void setStringInfoVisible(boolean show);
    String getStringInfoContent();
    String getStringInfoTitle();
    String getStringInfoSubtitle();
}
