package com.tortavex.xue.presenter.viewcallback;

/**
 * Marker interface without UI commands.
 */
public interface EmptyCallBack2 extends BaseCallBack {
}
