package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetHistoryItemBean;

import java.util.ArrayList;

/**
 * View for the paged sheet history list, with separate refresh and load-more endings.
 */
public interface SheetHistoryCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showHistory(ArrayList<SheetHistoryItemBean> historyList);

    void hideLoading();

    /**
     * Ends only the load-more indicator, leaving the loaded list in place.
     */
    void showLoadMoreComplete();

    void showRefreshComplete();
}
