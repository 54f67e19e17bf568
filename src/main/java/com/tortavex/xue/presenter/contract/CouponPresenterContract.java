package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Coupon list presenter; addCoupon takes the coupon code as a string.
 */
public interface CouponPresenterContract {
	public void loadCoupons();
	public void openOverCoupons();
	public void openNotice();
	public void selectCoupon(int position);
	public void addCoupon(String c);
	
	public void handleIntent(Intent intent);
}
