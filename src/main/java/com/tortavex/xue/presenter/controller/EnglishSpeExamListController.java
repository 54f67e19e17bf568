/*
 * Loads the sheet items for one sheet id and opens the exam pager for the item the user taps.
 * handleIntent must set the sheet id before attachView, because attachView creates the data
 * support and requests data with that id at once. refresh and onClick reuse that data support.
 * Results come back through setResponse or netError, which switch the view between error and
 * success. Only a successful response fills the data support's list, and onClick indexes that list
 * by position.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.model.datacallback.EnglishSpeExamListDataCallBack;
import com.tortavex.xue.model.datasupport.EnglishSpeExamListDataSupport;
import com.tortavex.xue.presenter.contract.SpeExamListPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SpeSheetListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnFindListItemClick;

public class EnglishSpeExamListController extends BaseController<SpeSheetListCallBack> implements EnglishSpeExamListDataCallBack, SpeExamListPresenter, OnFindListItemClick {
	private SpeSheetListCallBack viewCallback;
	private EnglishSpeExamListDataSupport dataSupport;

	/**
	 * Read from the "sid" intent extra and 0 when the extra is absent. The same value goes to
	 * every request and into the pager bundle.
	 */
	private int sheetId;

	@Override
	public void attachView(SpeSheetListCallBack viewCallback) {
		this.viewCallback = viewCallback;
		this.dataSupport = new EnglishSpeExamListDataSupport(this);
		this.viewCallback.showState(BaseCallBack.State.Lodding);
		dataSupport.requestData(sheetId);
	}

	@Override
	public void detachView(SpeSheetListCallBack viewCallback) {

	}

	@Override
	public void setView(ActivityNavigator activityNavigator) {
		this.view = activityNavigator;
	}

	@Override
	public void refresh() {
		dataSupport.requestData(sheetId);
	}

	@Override
	public void handleIntent(Intent i) {
		this.sheetId = i.getIntExtra("sid", 0);
	}

	@Override
	public void setResponse(SpeSheetListResponseBean response) {
		// The view's sheets are cleared before any check, so a null or failed response leaves an
		// empty screen rather than the previous items.
		viewCallback.clearSpeSheets();
		if (response == null) {
			viewCallback.showState(BaseCallBack.State.Error);
			return;
		}
		if (response.state <= 0) {
			viewCallback.showSpeSheetMessage(response.errmsg);
			viewCallback.showState(BaseCallBack.State.Error);
		} else {
			// The list is refilled in place, so onClick indexes the same list object that is
			// handed to the view here.
			dataSupport.getSpeSheetListItems().clear();
			dataSupport.getSpeSheetListItems().addAll(response.res.list);
			viewCallback.showSpeSheetList(dataSupport.getSpeSheetListItems());
			viewCallback.showState(BaseCallBack.State.Success);
		}
	}

	@Override
	public void netError(int... state) {
		viewCallback.showSpeSheetMessage(view.getString2(R.string.net_error));
		viewCallback.showState(BaseCallBack.State.Error);
	}

	@Override
	public void onClick(int position) {
		SpeSheetListResponseBean.SpeSheetListItem item = dataSupport.getSpeSheetListItems().get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COMMON);
		bundle.putBoolean(ExamPagerController.explainKey, false);
		bundle.putBoolean(ExamPagerController.createSheetKey, true);
		bundle.putInt("stype", 1);
		bundle.putInt("qtype", item.id);
		bundle.putInt("sid", sheetId);
		view.startExamPagerActivity(bundle);
	}
}
