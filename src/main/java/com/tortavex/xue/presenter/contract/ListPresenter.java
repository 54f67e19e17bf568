package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Paged list presenter, configured from the fragment arguments.
 */
public interface ListPresenter {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public void readArguments(Bundle bundle);
	public void refresh();
	public void loadMore();
}
