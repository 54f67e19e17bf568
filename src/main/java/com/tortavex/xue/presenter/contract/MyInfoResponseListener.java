package com.tortavex.xue.presenter.contract;

import android.app.Activity;
import android.content.Intent;

/**
 * Personal info presenter: the location, school, major, year and phone entries and the avatar.
 */
public interface MyInfoResponseListener {
	public void onActivityReady(Activity activity);
	public void loadLocationData();
	public void loadSchoolList();
	public void dismissLoading();
	public void openPreschoolPicker();
	public void openMajorPicker();
	public void onPhoneClick();
	public void onPhoneBindTap();
	public void onYearChanged(String year);
	public void onPhotoResult(int requestCode, int resultCode, Intent data, Activity activity);
}
