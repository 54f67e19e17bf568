/*
 * Presenter that reads its intent, loads a page and takes a start and end range.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface PageContract {
	public void readIntent(Intent intent);
	public void loadPage();
	public void updateRange(int start, int end);
}
