package com.tortavex.xue.presenter.contract;

/**
 * About screen presenter: page lifecycle, the about page and the update check, download and
 * countdown.
 */
public interface AboutPresenter {
	/**
	 * onStart and onStop bracket the time the screen is visible.
	 */
	public void onStart();
	public void onStop();
	public void openAboutPage();
	public void checkUpdate();
	public void onUpdateDismissed();
	public void downloadUpdate();
	public void countDownUpdate();
}
