/*
 * Adds paired show and hide calls on top of the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * 只有加载功能
 */
public interface LoadingCallBack extends BaseCallBack {
    void showLoading();

    void hideLoading();
}
