/*
 * Fetches detail by an int order id but cancels or deletes by a string id, chosen by isCancel.
 */
package com.tortavex.xue.model.dataaction;

public interface OrderDetailDataAction {
    void getOrderDetailData(int orderId);

    void cancelOrDeleteOrder(String orderId, boolean isCancel);
}
