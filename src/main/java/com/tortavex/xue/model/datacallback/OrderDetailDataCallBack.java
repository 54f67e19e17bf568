/*
 * Loading the detail yields an OrderDetailBean and cancelling yields a plain BaseResponseBean;
 * failures come through the inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.OrderDetailBean;

public interface OrderDetailDataCallBack extends BaseDataCallBack {
    //获取详情
    void netSuccess(OrderDetailBean orderDetailBean);
    //取消回调
    void netCancelSuccess(BaseResponseBean response);
}
