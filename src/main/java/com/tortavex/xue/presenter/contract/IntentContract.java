/*
 * Single-method contract for presenters that set themselves up from a launching Intent.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface IntentContract {
	public void readIntent(Intent intent);
}
