package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter that deletes the question named by the launch Intent.
 */
public interface DeleteQuestionContract {
	public void readIntent(Intent intent);
	public void confirmDelete();
}
