/*
 * Presenter that reads its intent and opens a URL, with or without a title.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface PageOpenContract {
	public void readIntent(Intent intent);
	public void openPage(String url);
	public void openPage(String url,String title);
}
