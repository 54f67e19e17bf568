package com.tortavex.xue.presenter.contract;

/**
 * Presenter that changes the exam subject, schools, major and year.
 */
public interface ModifySubjectContract {
	public void loadSelectedSchools();
	public void reloadData();
	public void hideLoading();
	public void openSubjectPicker();
	public void openMajorSelect();
	public void modifyYear(String year);
}
