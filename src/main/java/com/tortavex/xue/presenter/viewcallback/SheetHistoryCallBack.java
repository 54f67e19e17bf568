package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetHistoryItemBean;

import java.util.ArrayList;

/**
 * View for the paged sheet history list, with separate refresh and load-more endings.
 */
public interface SheetHistoryCallBack extends BaseCallBack {
    void onLoadMoreComplete();

    void showToast(String msg);

    void setHistoryList(ArrayList<SheetHistoryItemBean> beans);

    void stopRefresh();

    /**
     * Ends load-more paging, leaving the loaded list in place.
     */
    void disableLoadMore();

    void onThemeChanged();
}
