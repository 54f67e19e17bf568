/*
 * Pages through the exam history of one sheet, twenty entries at a time, and updates single
 * entries when events arrive on the bus. readIntent must set the sheet id before attachView, which
 * sends the first request and registers on the event bus; detachView unregisters. offset is shared
 * state: loadHistory and refresh reset it to 0, onRefresh loads more from the current offset, and
 * setResponse moves it on by pageSize after each page that is not the last. setOneResponse swaps
 * one refreshed entry into the list by id.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.model.datacallback.ExamHistoryDataCallBack;
import com.tortavex.xue.model.datasupport.ExamHistoryDataSupport;
import com.tortavex.xue.presenter.contract.ExamHistoryPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetHistoryCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnHistoryListItemClick;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.squareup.otto.Subscribe;

public class ExamHistoryController extends BaseController<SheetHistoryCallBack> implements ExamHistoryDataCallBack, ExamHistoryPresenter,
		OnHistoryListItemClick, OnSimpleRefreshListener {
	private SheetHistoryCallBack viewCallback;
	private ExamHistoryDataSupport dataSupport;

	private int sheetId;

	/**
	 * Offset of the next page to request. At 0 the next response counts as the first page.
	 */
	private int offset = 0;
	/**
	 * Used both to advance offset and to spot the last page.
	 */
	private static int pageSize = 20;

	@Override
	public void attachView(SheetHistoryCallBack viewCallback) {
		this.viewCallback = viewCallback;
		this.dataSupport = new ExamHistoryDataSupport(this);
		dataSupport.requestData(sheetId, offset, true);
		this.viewCallback.showState(BaseCallBack.State.Lodding);
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void detachView(SheetHistoryCallBack viewCallback) {
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void setView(ActivityNavigator activityNavigator) {
		this.view = activityNavigator;

	}

	@Override
	public void refresh() {
		offset = 0;
		dataSupport.requestData(sheetId, offset, true);
	}

	@Override
	public void readIntent(Intent i) {
		this.sheetId = i.getIntExtra("sid", 0);
	}


	@Override
	public void loadHistory() {
		viewCallback.showState(BaseCallBack.State.Lodding);
		offset = 0;
		dataSupport.requestData(sheetId, offset, true);
	}

	@Override
	public void setResponse(ExamHistoryListResponseBean response, boolean isRefresh) {
		if (response.state <= 0) {
			viewCallback.showToast(response.errmsg);
			viewCallback.showState(BaseCallBack.State.Error);
		} else {
			// A full reload drops the old entries before adding the new page. A load-more response
			// appends to them.
			if (isRefresh) {
				dataSupport.getHistoryItemBeans().clear();
			}
			// An empty first page shows no-data and returns before offset moves, so offset stays
			// 0.
			if (offset == 0 && (response.res == null || response.res.list == null || response.res.list.size() == 0)) {
				viewCallback.stopRefresh();
				viewCallback.showState(BaseCallBack.State.NoData);
				return;
			}
			if (response.res != null && response.res.list != null) {
				dataSupport.getHistoryItemBeans().addAll(response.res.list);
			}
			// Only a full reload hands the list to the view and chooses the state. For a load-more
			// page, only onLoadMoreComplete below is called.
			if (isRefresh) {
				viewCallback.setHistoryList(dataSupport.getHistoryItemBeans());
				viewCallback.stopRefresh();
				if (dataSupport.getHistoryItemBeans().size() <= 0) {
					viewCallback.showState(BaseCallBack.State.NoData);
				} else {
					viewCallback.showState(BaseCallBack.State.Success);
				}
			}
			viewCallback.onLoadMoreComplete();

			// A later page shorter than pageSize ends paging. With offset 20 and 7 items,
			// load-more is disabled, the no-more toast shows and offset stays 20. A first page of
			// 5 items still moves offset to 20, because this test skips offset 0.
			if (offset != 0 && (response.res == null || response.res.list == null || response.res.list.size() < pageSize)) {
				viewCallback.disableLoadMore();
				viewCallback.showToast(view.getString2(R.string.nomore_string));
				viewCallback.onLoadMoreComplete();
				return;
			}
			offset += pageSize;
		}
	}

	@Override
	public void setOneResponse(ExamHistoryListResponseBean response) {
		// A failed single-entry response is ignored and the view state is left as it is.
		if (response.state <= 0) {
			return;
		} else {
			if (response.res != null && response.res.list != null) {
				// It is applied only when exactly one entry comes back. That entry replaces the
				// list entry with the same id, and nothing is added if no id matches.
				if (response.res.list.size() == 1) {
					SheetHistoryItemBean historyItemBean = response.res.list.get(0);
					for (int i = 0; i < dataSupport.getHistoryItemBeans().size(); i++) {
						if (dataSupport.getHistoryItemBeans().get(i).id == historyItemBean.id) {
							dataSupport.getHistoryItemBeans().set(i, historyItemBean);
							break;
						}
					}
				}
				viewCallback.onLoadMoreComplete();
			}
		}
	}

	@Subscribe
	public void onEvent(Message message) {
		switch (message.what) {
			// Message 63 makes the view reapply its theme.
			case 63:
				viewCallback.onThemeChanged();
				break;
			case 1011:
				// reload the single history entry of the sheet named in the message
				int sheetId = message.getData().getInt("sheetid", 0);
				// position ends at the index of the matching entry. If nothing matches it ends at
				// the last index, and at -1 for an empty list.
				int position = -1;
				for (SheetHistoryItemBean i : dataSupport.getHistoryItemBeans()) {
					position++;
					if (i.id == sheetId) {
						break;
					}
				}
				// The request is keyed by the controller's sheetId field. The local sheetId from
				// the message only chooses the position.
				dataSupport.requestOneData(String.valueOf(this.sheetId), position);
				break;
		}
	}

	@Override
	public void netError(int... state) {
		viewCallback.showState(BaseCallBack.State.Error);
	}

	@Override
	public void onRefresh() {
		// Loads more: it requests the page at the current offset with isRefresh false, so
		// setResponse appends that page.
		dataSupport.requestData(sheetId, offset, false);
	}

	@Override
	public void onClick(int position, int from) {
		// The bundle carries the click's position under the sheet-id key. A from of 0 opens the
		// pager outside explain mode, 1 opens the report, and any other value opens nothing.
		Bundle bundle = new Bundle();
		bundle.putInt(ExamPagerController.sheetIdKey, position);
		if (from == 0) {
			bundle.putBoolean(ExamPagerController.explainKey, false);
			view.startExamPagerActivity(bundle);
		} else if (from == 1) {
			view.startExamReportActivity(bundle);
		}
	}
}
