package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.view.ActivityNavigator;

/**
 * Exam pager presenter: the page lifecycle, the menu actions and the exit and restart of an exam;
 * the bottom menu, timer, answer card and feedback dialog reach it through their listeners.
 */
public interface ExamPagerPresenter {
	public void parseIntent(Intent intent);
	public void setView(ActivityNavigator navigator);
	public void onViewResume();
	public void onViewPause();
	public void onViewDestroy();
	public void onMoreClick();
	public void hideLoadingIfRunning();
	public void hideLoadingView();
	public void hideMenuIfNeeded();
	public void resumeExam();
	public void onBackClick();
	public void saveAndExit();
	public void saveExamTime();
	public void restart();
}
