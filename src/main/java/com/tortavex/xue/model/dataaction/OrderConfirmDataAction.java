/*
 * Fetches cities and declares a nine-argument pay call ending with an agreement flag.
 */
package com.tortavex.xue.model.dataaction;

public interface OrderConfirmDataAction{
    void getCity();
    void pay(String name, String phone, String address, String city, String idCode, String couponId,
             String jointId, String orderId, boolean isAgreement);
}
