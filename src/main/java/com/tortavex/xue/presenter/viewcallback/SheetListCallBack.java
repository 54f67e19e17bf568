package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetListItem;

import java.util.ArrayList;

/**
 * View for the sheet list.
 */
public interface SheetListCallBack extends BaseCallBack {
    void refreshList();

    /**
     * flags is the sheet type, which decides how the rows are shown.
     */
    void showSheetList(ArrayList<SheetListItem> data, int flags);

    void showToast(String msg);

    void stopRefresh();

    void showTitle(String title);

    void noMoreData();

    void onThemeChanged();
}
