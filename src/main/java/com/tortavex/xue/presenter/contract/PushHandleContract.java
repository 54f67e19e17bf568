package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter that handles a push message Intent.
 */
public interface PushHandleContract {
	public void handlePush(Intent intent);
}
