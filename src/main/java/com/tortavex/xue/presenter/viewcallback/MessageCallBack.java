/*
 * Single-method view contract for showing one message string.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface MessageCallBack extends BaseCallBack {
    void showMessage(String message);
}
