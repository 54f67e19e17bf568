/*
 * Drives order confirmation: setup from an Android Intent, protocol clicks and selection,
 * navigation to product, coupon and joint screens, and payment.
 */
package com.tortavex.xue.model.dataaction;

import android.content.Intent;

import com.tortavex.xue.model.bean.ProtocolBean;

public interface OrderConfirmAction {
    void initData();
    void setIntentData(Intent intent);
    void clickProtocol(ProtocolBean bean);
    void jumpToProductDetail(int id);
    void clickSelectCity();
    void setProtocolSelect(int position, boolean check);
    void jumpToCoupon();
    void jumpToJoint();
    void service();
    /**
     * Unlike OrderConfirmDataAction.pay, this takes no joint id, order id or agreement flag.
     */
    void pay(String name, String phone, String address, String city, String idCode, String mCurrentCouponId);
}
