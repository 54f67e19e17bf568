/*
 * Loads help and feedback entries when attached, and opens the feedback screens or a question's
 * detail. attachView creates the data support and requests at once. setResponse appends the
 * returned entries to the data support's list and gives that list to the view. onClick indexes the
 * same list by position.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.HelpFeedBackResponseBean;
import com.tortavex.xue.model.datacallback.HelpFeedBackDataCallBack;
import com.tortavex.xue.model.datasupport.HelpFeedBackDataSupport;
import com.tortavex.xue.presenter.contract.HelpFeedBackPresenter;
import com.tortavex.xue.presenter.viewcallback.HelpFeedBackCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnItemClick;

public class HelpFeedBackController extends BaseController<HelpFeedBackCallBack> implements HelpFeedBackDataCallBack, HelpFeedBackPresenter,
		OnItemClick {
	private HelpFeedBackCallBack viewCallback;
	private HelpFeedBackDataSupport dataSupport;

	@Override
	public void attachView(HelpFeedBackCallBack viewCallback) {
		this.viewCallback = viewCallback;
		this.dataSupport = new HelpFeedBackDataSupport(this);
		dataSupport.requestData();
	}

	@Override
	public void detachView(HelpFeedBackCallBack viewCallback) {

	}

	@Override
	public void setView(ActivityNavigator activityNavigator) {
		this.view = activityNavigator;
	}

	@Override
	public void openFeedBack() {
		view.startWriteFeedBackActivity();
	}

	@Override
	public void openUserHelp() {
		view.startMyFeedBackActivity();
	}


	@Override
	public void setResponse(HelpFeedBackResponseBean response) {
		// A failed state shows only the server's message, and no list is shown.
		if (response.state <= 0) {
			viewCallback.showMessage(response.errmsg);
		} else {
			if (response.res.list != null) {
				// Entries are appended without clearing, so a second response adds to the existing
				// items.
				dataSupport.getHelpFeedBackItemBeans().addAll(response.res.list);
			}
			viewCallback.showFeedBackItems(dataSupport.getHelpFeedBackItemBeans());
		}
	}

	@Override
	public void netError(int... state) {
		viewCallback.showMessage(view.getString2(R.string.net_error));
	}

	@Override
	public void onClick(int position) {
		Bundle bundle = new Bundle();
		// The tapped entry's id goes to the detail screen under the "id" key.
		bundle.putInt("id", dataSupport.getHelpFeedBackItemBeans().get(position).id);
		view.startCommonQuestionDetailActivity(bundle);
	}

	@Override
	public void onLongClick(int position) {

	}
}
