package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Presenter of one exam question page; its comment view reaches it through its listener.
 */
public interface NormalExamPresenter {
	public void readArguments(Bundle args);
	public void onReload();
	public void onNextQuestion();
}
