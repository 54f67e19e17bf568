package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Phone confirmation presenter: sends and checks a verify code.
 */
public interface PhoneConfirmContract {
	public void readIntent(Intent data);
	public void sendCode(String phone);
	public void submitCode(String phone, String code);
}
