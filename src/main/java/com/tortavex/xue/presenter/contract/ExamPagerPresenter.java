package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.view.ActivityNavigator;

/**
 * Exam pager presenter: the page lifecycle, the menu and answer card actions, the timer and the
 * exit and restart of an exam.
 */
public interface ExamPagerPresenter {
	public void parseIntent(Intent intent);
	public void setNavigator(ActivityNavigator navigator);
	public void onViewResume();
	public void onViewPause();
	public void onViewDestroy();
	public void reload();
	public void onCollectClick();
	public void onAnswerCardClick();
	public void onShowCollectButton();
	public void onDeleteWrongClick();
	public void onMoreClick();
	public void onSubmitClick();
	public void onJumpToIndex(int index);
	public void onWrongClick();
	public void onCommitWrong();
	public void onPauseClick();
	public void hideLoadingIfRunning();
	public void hideLoadingView();
	public void hideMenuIfNeeded();
	public void setTimerCount(long timerCount);
	public void resumeExam();
	public void onBackClick();
	public void saveAndExit();
	public void saveExamTime();
	public void restart();
}
