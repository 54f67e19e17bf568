/*
 * Adds nothing, so implementers only have to provide showState from BaseCallBack.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface EmptyCallBack extends BaseCallBack {
}
