/*
 * Login view contract: loading, messages, an enabled toggle, and a result made of a learning flag
 * and a free time.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface LoginCallBack extends BaseCallBack {
    void showLoading();
    void showMessage(String message);

    void setEnabled(boolean enabled);
    void showResult(boolean isLearning, String freeTime);
}
