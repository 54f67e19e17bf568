/*
 * Binds to a HelpFeedBackCallBack view, opens the feedback or the user help page, and reacts to a
 * long press at a list position.
 */
package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.presenter.viewcallback.HelpFeedBackCallBack;

/**
 * Help and feedback presenter.
 */
public interface HelpFeedBackPresenter {
	public void attachView(HelpFeedBackCallBack viewCallback);
	public void detachView(HelpFeedBackCallBack viewCallback);
	public void openFeedBack();
	public void openUserHelp();
	public void onLongClick(int position);
}
