package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Forced update presenter, configured from the launch Intent.
 */
public interface ForceUpdateContract {
	public void handleIntent(Intent intent);
}
