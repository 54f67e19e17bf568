/*
 * Declares reading the launch Intent, choosing a MajorItemBean, starting a search and handling the
 * back press.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.bean.MajorItemBean;

/**
 * Sub-major selection presenter.
 */
public interface SelectSubMajorContract {
	public void readArguments(Intent argumentBundle);
	public void selectMajor(MajorItemBean bean);
	public void startSearch();
	public void onBackPressed();
}
