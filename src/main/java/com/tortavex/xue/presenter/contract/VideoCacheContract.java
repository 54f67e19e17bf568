package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter of the chapters that can be cached for offline viewing.
 */
public interface VideoCacheContract {
	public void loadChapters(Intent intent);
	public void onDownloadClick(int index, int item);
	public void refreshView();
}
