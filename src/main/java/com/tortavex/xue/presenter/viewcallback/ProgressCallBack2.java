/*
 * Receives a download percentage as a float for progress display.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface ProgressCallBack2 extends BaseCallBack {
    void setProgress(float downloadPercent);
}
