/*
 * Two notifications without data: one for success, one for failure.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * Simple success/failure callback
 */
public interface SimpleCallBack extends BaseCallBack {
    void onSimpleSuccess();
    void onSimpleFailure();
}
