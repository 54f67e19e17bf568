/*
 * Cart edit view contract: case items arrive without a count, sheet items with a total count, and
 * showTip pairs a sheet name with a result count. Loading, enabled, checked, empty and
 * refresh-complete each have their own call.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ShoppingCartListBean;

import java.util.List;

public interface ShoppingCartEditCallBack extends BaseCallBack {
    void showLoading();

    void showCartItems(List<ShoppingCartListBean> caseList);

    void showCartItemsWithCount(List<ShoppingCartListBean> sheetList, int totalCount);

    void showTip(String sheetName, int resultCount);

    void setEnabled(boolean b);

    void hideLoading();

    void setChecked(boolean checked);

    void showEmpty();

    void showRefreshComplete();
}
