package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

/**
 * Presenter of the running video downloads: start, pause and delete them.
 */
public interface CacheDownloadContract {
	public void bindView(BaseCallBack baseCallBack);
	public void unbindView(BaseCallBack baseCallBack);
	public void setNavigator(ActivityNavigator activityNavigator);
	public List<VideoCacheBean> getDownloadList();
	public void onItemClick(int position);
	public void deleteSelected();
	public void startAll();
	public void pauseAll();
	public void toggleEditMode();
}
