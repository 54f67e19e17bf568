/*
 * Subject-change presenter: reload the list, submit the selection, read the intent, go back.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface ChangeSubjectContract {
	public void reload();
	public void submit();
	public void readIntent(Intent intent);
	public void back();
}
