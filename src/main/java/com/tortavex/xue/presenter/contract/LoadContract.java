/*
 * Presenter that reads its intent, then loads or refreshes its content.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface LoadContract {
	public void readIntent(Intent intent);
	public void load();
	public void refresh();
}
