/*
 * Presenter for an exam list that handles its launching intent and refreshes.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface SpeExamListPresenter {
	public void handleIntent(Intent intent);
	public void refresh();
}
