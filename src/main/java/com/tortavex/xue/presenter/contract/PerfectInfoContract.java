package com.tortavex.xue.presenter.contract;

/**
 * Presenter that completes the user's study info before submitting it.
 */
public interface PerfectInfoContract {
	public void selectSubject();
	public void selectYear();
	public void setYear(String year);
	public void selectBachelorSchool();
	public void selectBachelorMajor();
	public void selectMasterSchool();
	public void selectSchoolAt(int sId);
	public void removeSchool(int sId);
	public void submit();
}
