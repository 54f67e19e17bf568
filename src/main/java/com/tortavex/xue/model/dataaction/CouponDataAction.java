/*
 * Fetches coupons filtered by an integer status and adds a coupon by its code.
 */
package com.tortavex.xue.model.dataaction;

public interface CouponDataAction {
    void getCouponData(int status);
    void addCoupon(String code);
}
