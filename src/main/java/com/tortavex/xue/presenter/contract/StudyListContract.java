package com.tortavex.xue.presenter.contract;

/**
 * Presenter of the user's study list.
 */
public interface StudyListContract {
	public void refreshData();
	public void requestRefresh();
	public void onItemClicked(int position);
	public void openCourse(int titlid);
	public void onShopShown(boolean isshown);
}
