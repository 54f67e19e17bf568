/*
 * Adds only a loading call to the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface ProgressCallBack extends BaseCallBack {
    void showLoading();
}
