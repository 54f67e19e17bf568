/*
 * Order list view contract: a count and the order list, each shown through its own call.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.OrderListBean;

import java.util.List;

public interface OrderListCallBack extends BaseCallBack {

    void showCount(int count);

    void showOrders(List<OrderListBean> orders);
}
