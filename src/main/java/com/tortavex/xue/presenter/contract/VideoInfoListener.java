/*
 * Declares view binding through BaseCallBack, reading the launch Intent, loading the video info
 * and exposing its VideoInfoDataSupport, and a download progress report given a lid string and a
 * total.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Video info presenter, configured from the launch Intent.
 */
public interface VideoInfoListener {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public void readIntent(Intent intent);
	public VideoInfoDataSupport getDataSupport();
	public void loadVideoInfo();
	public void onDownloadProgress(String lid, int total);
}
