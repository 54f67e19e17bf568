package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Exam sheet list presenter, configured from the launch Intent.
 */
public interface SheetListPresenter {
	public void readArguments(Intent it);
	public void refresh();
	public void reload();
}
