package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetListItem;

import java.util.ArrayList;

/**
 * View for the sheet list.
 */
public interface SheetListCallBack extends BaseCallBack {
    void showLoading();

    /**
     * count is passed along with the sheets rather than taken from the list size.
     */
    void showSheets(ArrayList<SheetListItem> sheets, int count);

    void showMessage(String message);

    void hideLoading();

    void showToast(String toString);

    void showEmpty();

    void showRefreshComplete();
}
