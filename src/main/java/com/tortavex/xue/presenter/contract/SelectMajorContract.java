/*
 * Declares reading the launch Intent, reloading, tab selection, switching between the academic and
 * profession lists, search, feedback and the back press.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Major selection presenter.
 */
public interface SelectMajorContract {
	public void readArguments(Intent argumentBundle);
	public void reload();
	public void onTabSelected(int position);
	public void showAcademicList();
	public void showProfessionList();
	public void startSearch();
	public void openFeedback();
	public void onBackPressed();
}
