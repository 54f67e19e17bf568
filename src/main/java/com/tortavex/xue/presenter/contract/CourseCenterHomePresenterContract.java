package com.tortavex.xue.presenter.contract;

/**
 * Home screen presenter; the view should call release when it goes away.
 */
public interface CourseCenterHomePresenterContract {
	public void loadHome();
	public void refreshHome();
	public void loadMore();
	public void release();
}
