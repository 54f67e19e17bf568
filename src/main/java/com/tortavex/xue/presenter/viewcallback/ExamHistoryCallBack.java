package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetHistoryItemBean;

import java.util.ArrayList;

/**
 * View of the exam history list, paged with pull-down refresh and load-more.
 */
public interface ExamHistoryCallBack extends BaseCallBack {
    void showToast(String msg);
    void setHistoryList(ArrayList<SheetHistoryItemBean> beans);
    void onLoadMoreComplete();
    void stopRefresh();
    void disableLoadMore();
}
