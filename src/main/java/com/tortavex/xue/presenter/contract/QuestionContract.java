package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Question page presenter, configured from the launch Intent.
 */
public interface QuestionContract {
	public void readIntent(Intent intent);
	public void loadPage();
}
