/*
 * List view contract: showing and hiding loading, messages, toasts, and an empty state.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface CommonListCallBack extends BaseCallBack {

    void showLoading();

    void showMessage(String s);

    void hideLoading();

    void showToast(String content);

    void showEmpty();
}
