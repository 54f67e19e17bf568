/*
 * Adds loading, message and toast display on top of the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface ToastCallBack extends BaseCallBack {

    void showLoading();

    void showMessage(String message);

    void showToast(String content);
}
