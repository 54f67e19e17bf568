/*
 * Checks payment status through one call keyed by an order id string.
 */
package com.tortavex.xue.model.dataaction;

public interface PaySuccessDataAction {
    void checkPayStatus(String orderId);
}
