package com.tortavex.xue.presenter.viewcallback;

/**
 * Marker interface without UI commands.
 */
public interface IdleCallBack extends BaseCallBack {
}
