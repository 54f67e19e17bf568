package com.tortavex.xue.presenter.contract;

/**
 * "Mine" page presenter: the entries that open the user's pages, and the daily sign-in.
 */
public interface MineContract {
	public void openSettings();
	public void openExamSubject();
	public void openPersonalInfo();
	public void openMyOrders();
	public void openMyQuestions();
	public void openCart();
	public void openMyStudy();
	public void openCourseCache();
	public void openCoupons();
	public void openScan();
	public void sign();
	public void openCredits();
	public void openQQGroup();
	public void openHelpFeedback();
}
