/*
 * Fetches orders by page, page size and state, and cancels or deletes by order id.
 */
package com.tortavex.xue.model.dataaction;

public interface  OrderDateAction {
    void getOrderData(int pageNum,int pageSize,int orderState);
    void cancelOrder(String orderId);
    void deleteOrder(String orderId);
}
