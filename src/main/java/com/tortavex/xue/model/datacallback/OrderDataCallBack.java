/*
 * Besides the order list, cancel and delete each get a bare success method, but share one
 * deleteOrCancelError for failure.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.OrderBean;

public interface OrderDataCallBack extends BaseDataCallBack {
    //订单列表数据
    void setDataList(OrderBean orderBean);

    void cancelSuccess();

    void deleteSuccess();

    void deleteOrCancelError();
}
