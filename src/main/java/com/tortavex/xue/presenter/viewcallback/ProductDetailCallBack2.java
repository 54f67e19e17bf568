/*
 * Receives a product detail response entity, and a favorite string paired with a boolean value.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ProductDetailBean_;

public interface ProductDetailCallBack2 extends BaseCallBack {
    void showProductDetail(ProductDetailBean_.ResEntity store);
    void setProductFavorite(String favorite, boolean value);
}
