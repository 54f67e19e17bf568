package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter that reads its launch Intent and reloads on demand.
 */
public interface WrongOrCollectPresenter {
	public void refresh();

	public void readIntent(Intent intent);
}
