/*
 * Adds loading and a refreshing flag on top of the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface RefreshCallBack extends BaseCallBack {
    void showLoading();

    void setRefreshing(boolean isRefresh);
}
