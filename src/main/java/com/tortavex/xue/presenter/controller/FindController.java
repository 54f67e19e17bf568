/*
 * Loads the discover list, shows it, and opens a tapped item's url through the scheme router.
 * attachView creates the data support, starts loading and marks refresh as started. detachView
 * clears viewCallback, and every data callback returns early when it is null, so results that
 * arrive after detach are dropped. A successful response refills the data support's list in place,
 * and onClick indexes that list by position.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.FindResponseBean;
import com.tortavex.xue.model.datacallback.FindDataCallBack;
import com.tortavex.xue.model.datasupport.FindDataSupport;
import com.tortavex.xue.presenter.contract.FindPresenter;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.FindCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.BrowserActivity;
import com.tortavex.xue.view.listener.OnFindListItemClick;

import java.util.HashMap;
import java.util.Map;

public class FindController extends BaseController<FindCallBack> implements FindDataCallBack, FindPresenter,
		OnFindListItemClick {
	private FindCallBack viewCallback;
	private FindDataSupport dataSupport;

	public void attachView(FindCallBack viewCallback) {
		this.viewCallback = viewCallback;
		this.dataSupport = new FindDataSupport(this);
		dataSupport.loadData();
		viewCallback.onRefreshStart();
	}

	@Override
	public void detachView(FindCallBack viewCallback) {
		this.viewCallback = null;
	}

	@Override
	public void setView(ActivityNavigator activity) {
		this.view = activity;
	}

	@Override
	public void refresh() {
		dataSupport.loadData();
	}

	@Override
	public void dataLoadOk(FindResponseBean response) {
		if (viewCallback == null) {
			return;
		}
		// A null response shows the error text but does not stop the loading or refresh
		// indicators.
		if (response == null) {
			viewCallback.showMessage(view.getString2(R.string.net_error));
			return;
		}
		// A failed state shows the network error text, not the server's message, and stops
		// loading and refresh indicators.
		if (response.state <= 0) {
			viewCallback.showMessage(view.getString2(R.string.net_error));
			viewCallback.hideLoading();
			viewCallback.onRefreshEnd();
		} else {
			// A success without a list keeps the previous items and only stops the indicators.
			if (response.res != null && response.res.list != null) {
				dataSupport.getFindItemBeanArrayList().clear();
				dataSupport.getFindItemBeanArrayList().addAll(response.res.list);
				viewCallback.showFindItems(dataSupport.getFindItemBeanArrayList());
			}

			viewCallback.hideLoading();
			viewCallback.onRefreshEnd();
		}
	}

	@Override
	public void stateWrong() {
		if (viewCallback == null) {
			return;
		}
		// A wrong state only ends load-more and shows no message.
		viewCallback.onLoadMoreEnd();
	}


	@Override
	public void onClick(int position) {
		Map<String ,String> values = new HashMap<>();
		// position must index the list from the last successful load. The item's name is tracked
		// before its url is opened.
		values.put("action", dataSupport.getFindItemBeanArrayList().get(position).name);
		trackEvent("find", values);
		// The share and close hooks of the browser callback do nothing.
		UrlSchemeRouter.handleScheme(view, dataSupport.getFindItemBeanArrayList().get(position).url, new BrowserActivity
				.BrowserCallback() {
			@Override
			public void onShare(String sid, String desc, String img, String link) {

			}

			@Override
			public void onClose() {

			}
		});
	}


	@Override
	public void netError(int... state) {
		// view is checked as well, since the error text comes from it. The loading, refresh and
		// load-more indicators are all reset.
		if (viewCallback == null || view == null) {
			return;
		}
		viewCallback.showMessage(view.getString2(R.string.net_error));
		viewCallback.hideLoading();
		viewCallback.onRefreshEnd();
		viewCallback.onLoadMoreEnd();
	}
}
