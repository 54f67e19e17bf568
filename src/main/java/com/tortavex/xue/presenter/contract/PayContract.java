package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Payment presenter; pay2 takes the payment type.
 */
public interface PayContract {
	public void readIntent(Intent intent);
	public void pay2(int type);
}
