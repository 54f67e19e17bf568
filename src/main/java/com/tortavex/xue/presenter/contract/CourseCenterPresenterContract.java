package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Paged course list; restoreState lets paging survive recreation of the activity.
 */
public interface CourseCenterPresenterContract {
	public void restoreState(Bundle savedState);
	public void loadCourses();
	public void onRefresh();
	public void onLoadMore();
}
