/*
 * Exam history presenter: read the intent, load the history, refresh it.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface ExamHistoryPresenter {
	public void readIntent(Intent intent);
	public void loadHistory();
	public void refresh();
}
