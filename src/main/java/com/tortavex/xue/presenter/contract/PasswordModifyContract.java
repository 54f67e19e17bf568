/*
 * Declares reading the launch Intent and submitting two password strings, first and second.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Password change presenter.
 */
public interface PasswordModifyContract {
	public void readIntent(Intent intent);
	public void submitPassword(String first, String second);
}
