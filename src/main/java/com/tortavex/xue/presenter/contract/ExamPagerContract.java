package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Exam pager; saveProgress and restoreState together keep answers across recreation of the
 * activity.
 */
public interface ExamPagerContract {
	public void restoreState(Bundle savedInstanceState);
	public void saveProgress();
	
	public void loadQuestions();
	public void showQuestion(int position);
	public void markAnswer(int choice);
	
	public void submit();
	public void finish();
}
