/*
 * Product detail view contract: the info entity and the list entity arrive through separate calls,
 * the list together with an isVideo flag. Title, price, description, index, selected index,
 * loading, messages and the empty state are each set by their own call.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ProductDetailBean_;

public interface ProductDetailCallBack extends BaseCallBack {
    void showLoading();

    void showIndex(int index);

    void showProductInfo(ProductDetailBean_.ResEntity.InfoEntity infoEntity);

    void showMessage(String message);

    void showProductList(boolean isVideo, ProductDetailBean_.ResEntity.ListEntity listEntity);

    void hideLoading();

    void setSelectedIndex(int index);

    void showTitle(String name);

    void showEmpty();

    void showPrice(String price);

    void showDescription(String desc);
}
