/*
 * Carries two coupon results, a CouponBean through setCouponData and a CouponAddBean through
 * setCoupon, with failures sent to netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CouponAddBean;
import com.tortavex.xue.model.bean.CouponBean;

/**
 * 功能简述：优惠券数据回调
 */
public interface CouponDataCallBack extends BaseDataCallBack {
    void setCouponData(CouponBean couponBean);
    void setCoupon(CouponAddBean couponAddBean);
}
