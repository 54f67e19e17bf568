/*
 * Receives an OrderDetailBean, the same bean OrderDetailDataCallBack's netSuccess gets; errors use
 * netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.OrderDetailBean;

public interface PaySuccessDataCallBack extends BaseDataCallBack {
    //获取回调
    void setResponse(OrderDetailBean orderDetailBean);
}
