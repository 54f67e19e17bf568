/*
 * Order submission returns an OrderConfirmSubmitBean, while setting the city returns only the city
 * id as a String; failures go to netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.OrderConfirmSubmitBean;

public interface OrderConfirmDataCallBack extends BaseDataCallBack {
    //下单后相应
    void SubmitOrderSuccess(OrderConfirmSubmitBean orderConfirmSubmitBean);
    //设置城市返回
    void setCityResponse(String cityId);
}
