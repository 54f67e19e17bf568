package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Account binding presenter: bind by phone and verify code, or register a new account.
 */
public interface BindAccountContract {
	/**
	 * Read the launch Intent before binding by phone or registering.
	 */
	public void handleIntent(Intent intent);
	public void loginWithPhone(String phoneNumber, String verifyCode);
	public void registerNewAccount(String nickName);
}
