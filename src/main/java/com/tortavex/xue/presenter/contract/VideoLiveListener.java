package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Presenter of a course's live lessons.
 */
public interface VideoLiveListener {
	public void attachCallBack(BaseCallBack callBack);
	public void detachCallBack(BaseCallBack callBack);
	public void readIntent(Intent intent);
	public void loadLiveData();
	public void playSelected();
	public void playItem(int groupId, int sonId);
}
