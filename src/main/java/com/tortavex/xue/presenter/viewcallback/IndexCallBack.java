/*
 * Minimal view contract: a loading state and an index to show.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface IndexCallBack extends BaseCallBack {

    void showLoading();

    void showIndex(int index);
}
