package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.List;

/**
 * Presenter of one subject's cached videos, with a selection mode for deleting.
 */
public interface CacheContract {
	/**
	 * Call first; it sets the subject whose videos loadVideoList returns.
	 */
	public void parseIntent(Intent intent);
	public List<VideoCatagoryUseBean> loadVideoList();
	public void onItemClick(int position);
	public void toggleSelectMode();
	public void toggleSelectAll();
	/**
	 * Deletes only the items marked while select mode is on.
	 */
	public void deleteSelected();
}
