package com.tortavex.xue.presenter.contract;

import android.app.Activity;
import android.content.Intent;

/**
 * Presenter for adding a question with text and pictures; permissions lists what must be granted
 * before picking.
 */
public interface AddQuestionContract {
	public void setQuestionText(String text);
	public void onPicked(int currentPosition);
	public void readIntent(Intent intent);
	public String[] permissions();
	public void requestPermission();
	
	/**
	 * Receives the Activity as well as the result data, so the image result can be handled in that
	 * activity's context.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
}
