/*
 * Presenter that reads its setup from an Intent and reloads its list.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface WrongOrCollectPresenter {
	public void reload();

	public void readArguments(Intent intent);
}
