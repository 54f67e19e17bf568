/*
 * Presenter contract that reads the launching intent, loads its URL and receives activity results.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface ActivityResultContract {
	public void readIntent(Intent intent);
	public void loadUrl();
	public void onActivityResult(int requestCode,int resultCode,Intent intent);
}
