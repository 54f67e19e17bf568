package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Coupon list presenter; useCoupon takes the coupon identifier as a string.
 */
public interface CouponPresenterContract {
	public void loadCoupons();
	public void refresh();
	public void clearCoupons();
	public void selectCoupon(int position);
	public void useCoupon(String c);
	
	public void readIntent(Intent intent);
}
