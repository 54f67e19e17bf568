package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter of the page after a payment.
 */
public interface PaySuccessContract {
	public void readIntent(Intent intent);
	public void queryPayStatus();
	public void openOrderDetail();
}
