package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Presenter that binds to a view callback.
 */
public interface VideoUrlListener {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
}
