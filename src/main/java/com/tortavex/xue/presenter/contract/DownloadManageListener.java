/*
 * Declares view binding through BaseCallBack, access to the list of VideoManagerBean entries, and
 * opening either the downloads page or the subject at a list position.
 */
package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

import java.util.List;

/**
 * Presenter of the downloaded subjects list.
 */
public interface DownloadManageListener {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public List<VideoManagerBean> getManagerList();
	public void openDownloads();
	public void openSubject(int position);
}
