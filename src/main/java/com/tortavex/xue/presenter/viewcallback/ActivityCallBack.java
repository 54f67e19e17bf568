/*
 * View contract for an activity screen, covering loading, messages, toasts, refresh state and
 * kaoyan mode, and handing out its host Activity.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

public interface ActivityCallBack extends BaseCallBack {

    void showLoading();

    void showMessage(String message);

    void setRefreshing(boolean isRefresh);

    Activity getActivity();

    void showToast(String message);

    void setKaoyanMode(boolean kaoyanMode);
}
