/*
 * Declares two calls: releasing a FindCallBack view and refreshing the page.
 */
package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.presenter.viewcallback.FindCallBack;

/**
 * Find page presenter.
 */
public interface FindPresenter {
	public void detachView(FindCallBack viewCallback);
	public void refresh();
}
