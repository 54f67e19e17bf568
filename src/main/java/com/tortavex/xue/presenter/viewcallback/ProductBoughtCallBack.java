/*
 * Bought-product view contract: showing and hiding loading, an index, the product detail entity,
 * and the shop and original prices.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ProductBuyedDetailBean;

public interface ProductBoughtCallBack extends BaseCallBack {
    void showLoading();

    void showIndex(int index);

    void showProductDetail(ProductBuyedDetailBean.ResEntity resEntity);

    void showPriceInfo(String shopPrice, String originalPrice);

    void hideLoading();
}
