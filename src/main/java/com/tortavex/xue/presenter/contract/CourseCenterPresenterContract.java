package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Course list of one category; readArguments takes the category id before the view is bound.
 */
public interface CourseCenterPresenterContract {
	public void readArguments(Bundle bundle);
	public void refreshSortTitle();
	public void reloadData();
	public void refreshData();
}
