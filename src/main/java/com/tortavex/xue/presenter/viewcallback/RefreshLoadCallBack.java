/*
 * Refreshable list contract: showing and hiding loading, messages, a refreshing flag, and an empty
 * state.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface RefreshLoadCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void setRefreshing(boolean isRefreshing);

    void hideLoading();

    void showEmpty();
}
