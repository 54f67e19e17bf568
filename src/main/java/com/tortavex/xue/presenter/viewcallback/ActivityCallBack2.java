/*
 * Exposes the host Activity, its name and URL, and accepts a title and a message to show.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

public interface ActivityCallBack2 extends BaseCallBack {
    Activity getActivity();
    String getActivityName();
    void setActivityTitle(String title);
    String getActivityUrl();
    void showActivityMessage(String value);
}
