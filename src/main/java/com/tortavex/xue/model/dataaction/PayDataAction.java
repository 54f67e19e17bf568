/*
 * Holds one pay call choosing the payment kind by integer for an order id.
 */
package com.tortavex.xue.model.dataaction;

public interface PayDataAction {
    void pay(int payType, String orderId);
}
