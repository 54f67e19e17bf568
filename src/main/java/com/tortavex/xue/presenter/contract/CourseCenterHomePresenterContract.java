/*
 * Offers opening the profile editor or a page, plus reloading and refreshing data.
 */
package com.tortavex.xue.presenter.contract;

/**
 * Home screen presenter.
 */
public interface CourseCenterHomePresenterContract {
	public void openEditProfile();
	public void openPage();
	public void reloadData();
	public void refreshData();
}
