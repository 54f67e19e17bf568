/*
 * Declares a listener that receives shopping cart data and is told when a deletion succeeds.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ShoppingCartBean;

public interface ShoppingCartDataCallBack extends BaseDataCallBack {
    void setShoppingData(ShoppingCartBean responseBean);
    void deleteSuccess();
}
