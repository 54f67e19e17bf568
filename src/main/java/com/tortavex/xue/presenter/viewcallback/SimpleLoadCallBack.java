/*
 * Adds loading and message display on top of the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface SimpleLoadCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);
}
