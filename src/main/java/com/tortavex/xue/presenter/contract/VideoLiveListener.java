/*
 * Declares view binding through BaseCallBack, reading the launch Intent, loading the live data,
 * and playing either the selected lesson or one chosen by group and child id.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Presenter of a course's live lessons.
 */
public interface VideoLiveListener {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public void readIntent(Intent intent);
	public void loadLiveData();
	public void playSelected();
	public void playItem(int groupId, int sonId);
}
