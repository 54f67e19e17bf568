package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Presenter of a live or recorded lesson, given the document and video views to draw on.
 */
public interface LiveOrPlayPresenter {
	public void parseIntent(Intent intent);
	public void setLiveDocView(GSDocViewGx gsDocViewGx);
	public void setVodDocView(GSDocViewGx gsDocViewGx);
	public void setLiveVideoView(GSVideoView view);
	public void setVodVideoView(GSVideoView view);
	public void notifyStateChanged();
}
