/*
 * Major item view contract: showing and hiding loading, messages, a refreshing flag, and the major
 * item list.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MajorItemBean;

import java.util.ArrayList;

public interface MajorItemCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showMajorItems(ArrayList<MajorItemBean> items);

    void setRefreshing(boolean isR);

    void hideLoading();
}
