package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.presenter.viewcallback.ExamResultCallBack;

/**
 * Exam report presenter: explains the wrong or all questions, or redoes the exam.
 */
public interface ExamReportPresenter {
	public void attachView(ExamResultCallBack viewCallback);
	public void detachView(ExamResultCallBack viewCallback);
	public void handleIntent(Intent i);
	public void onWrongExplain();
	public void onAllExplain();
	public void onRedo();
}
