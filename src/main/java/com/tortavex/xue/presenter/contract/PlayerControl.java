/*
 * Declares the calls a video page makes on its presenter: binding a BaseCallBack view, reading the
 * launch Intent, preparing the surface and player, starting playback, toggling pause, resuming and
 * releasing, saving playback state, and forwarding touches and configuration changes, plus hooks
 * for empty, update, detail refresh and network resume.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Video player presenter: the player, its surface, touch and configuration changes.
 */
public interface PlayerControl {
	public void attachView(BaseCallBack baseView);
	public void detachView(BaseCallBack baseView);
	public void loadIntentData(Intent intent);
	public void initSurface();
	public void setupPlayer();
	public void startPlayback();
	public void togglePlayPause();
	public void resume();
	public void releasePlayer();
	public void savePlaybackState();
	public boolean handleTouch(View v, MotionEvent event);
	public void postTitleBarVisibility(boolean visible);
	public void onConfigurationChanged(Configuration newConfig);
	public void onEmptyHook();
	public void onUpdateHook();
	public void requestDetailRefresh();
	public void resumeOnNetwork();
}
