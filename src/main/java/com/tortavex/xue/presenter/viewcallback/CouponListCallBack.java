/*
 * Coupon list view contract: show a list, a list at a position or an empty state, hide, retry and
 * refresh, and react to selection, cancel and expiry.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CouponListBean;

import java.util.List;

public interface CouponListCallBack extends BaseCallBack {
    void showCouponList(List<CouponListBean> coupon);
    void showCouponEmpty();
    void hideCoupon();
    void retryCoupon();
    void refreshCoupon();
    void showCouponListAt(List<CouponListBean> potion, int position);
    void onCouponSelected();
    void onCouponCancel();
    void onCouponExpired();
}
