/*
 * Receives only the ResEntity of ProductBuyedDetailBean through setData; failures come through
 * netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ProductBuyedDetailBean;

public interface ProductBuyedDetailDataCallBack extends BaseDataCallBack {
    void setData(ProductBuyedDetailBean.ResEntity answerCardBean);
}
