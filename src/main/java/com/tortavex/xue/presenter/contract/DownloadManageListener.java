package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

import java.util.List;

/**
 * Presenter of the downloaded subjects list.
 */
public interface DownloadManageListener {
	public void attachCallBack(BaseCallBack callBack);
	public void detachCallBack(BaseCallBack callBack);
	public List<VideoManagerBean> getManagerList();
	public void openDownloads();
	public void openSubject(int position);
}
