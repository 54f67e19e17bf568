/*
 * Only a contract. The view attaches and detaches as a BaseCallBack, and navigation comes
 * separately through setView. The downloads come back as VideoCacheBean rows, and several calls
 * act on all rows at once.
 */
package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

/**
 * Presenter of the running video downloads: start, pause and delete them.
 */
public interface CacheDownloadContract {
	public void attachView(BaseCallBack baseCallBack);
	public void detachView(BaseCallBack baseCallBack);
	public void setView(ActivityNavigator activityNavigator);
	public List<VideoCacheBean> getDownloadList();
	public void onItemClick(int position);
	public void deleteSelected();
	public void startAll();
	public void pauseAll();
	public void toggleEditMode();
}
