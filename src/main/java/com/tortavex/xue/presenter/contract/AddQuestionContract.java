package com.tortavex.xue.presenter.contract;

import android.app.Activity;
import android.content.Intent;

/**
 * Presenter for adding a question with text and pictures; getSubjectNames lists the subjects to
 * choose from.
 */
public interface AddQuestionContract {
	public void submit(String text);
	public void selectItem(int currentPosition);
	public void readIntentExtras(Intent intent);
	public String[] getSubjectNames();
	public void finishWithResult();
	
	/**
	 * Receives the Activity as well as the result data, so the image result can be handled in that
	 * activity's context.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
}
