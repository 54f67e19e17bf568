/*
 * Combines BaseCallBack with the list refresh and load-more hooks, and adds messages, find items
 * and hiding loading.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.FindItemBean;

import java.util.ArrayList;

public interface FindCallBack extends BaseCallBack, ListRefreshCallBack {
    void showMessage(String message);

    void showFindItems(ArrayList<FindItemBean> findList);

    void hideLoading();
}
