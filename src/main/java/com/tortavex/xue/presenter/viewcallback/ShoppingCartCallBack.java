/*
 * Cart view contract: showCartItems takes sheet items and case items as two separate lists, and
 * loading is shown and hidden around them.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ShoppingCartListBean;

import java.util.List;

public interface ShoppingCartCallBack extends BaseCallBack {
    void showLoading();

    void showCartItems(List<ShoppingCartListBean> sheetItems, List<ShoppingCartListBean> caseItems);

    void hideLoading();
}
