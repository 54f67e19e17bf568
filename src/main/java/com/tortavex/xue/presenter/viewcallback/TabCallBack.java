/*
 * Tab view contract: a tab index, loading and empty states, and an outLine result with a time.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface TabCallBack extends BaseCallBack  {
    void showTab(int index);

    void showLoading();

    void showResult(boolean outLine, String outTime);

    void hideLoading();

    void showEmpty();
}
