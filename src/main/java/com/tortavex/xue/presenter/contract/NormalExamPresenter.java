package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Presenter of one exam question page, with its comments.
 */
public interface NormalExamPresenter {
	public void readArguments(Bundle args);
	public void onReload();
	public void onNextQuestion();
	/**
	 * onCancel and onConfirm answer the comment input dialog's cancel and send buttons.
	 */
	public void onCancel();
	public void onConfirm();
}
