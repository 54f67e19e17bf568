/*
 * Question detail presenter whose one method handles its launching Intent.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface QuestionDetailContract {
	public void handleIntent(Intent intent);
}
