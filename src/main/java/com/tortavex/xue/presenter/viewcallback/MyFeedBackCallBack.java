/*
 * Own-feedback list view contract: showing and hiding loading, messages, the feedback list, an
 * empty state and a refresh-complete signal.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MyFeedBackItemBean;

import java.util.ArrayList;

public interface MyFeedBackCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showFeedBacks(ArrayList<MyFeedBackItemBean> listBeen);

    void hideLoading();

    void showEmpty();

    void showRefreshComplete();
}
