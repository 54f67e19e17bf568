package com.tortavex.xue.presenter.viewcallback;

/**
 * Callback with a single change notification and no data.
 */
public interface NotifyCallBack extends BaseCallBack {

    /**
     * Takes no data, so the view must reload whatever state it needs itself.
     */
    void onNotifyChanged();
}
