/*
 * Loads the chapter tree of one section, shows it, and opens the exam pager for a tapped tree
 * item. readIntent must supply the section id before attachView, which requests the data, shows
 * loading and registers on the event bus. Results come back through setResponse or netError. The
 * last good list is kept so showCachedChapters can show it again without a new request.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.datacallback.ChapterSectionDataCallBack;
import com.tortavex.xue.model.datasupport.ChapterSectionDataSupport;
import com.tortavex.xue.presenter.contract.ChapterSectionContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack.State;
import com.tortavex.xue.presenter.viewcallback.BookListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.ChapterTreeItemHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ChapterSectionController extends BaseController implements
		ChapterSectionContract, ChapterSectionDataCallBack,
		ChapterTreeItemHolder.OnTreeViewItemClick {
	private BookListCallBack chapterView;
	private ArrayList<BookItemBean> chapterList;
	/**
	 * -1 means readIntent has not run yet; onAttach throws while the id is still -1.
	 */
	private int sectionId = -1;
	private ChapterSectionDataSupport chapterDataSupport;

	@Override
	public void detachView(BaseCallBack view) {
		onDetach((BookListCallBack) view);
	}

	@Override
	public void attachView(BaseCallBack view) {
		onAttach((BookListCallBack) view);
	}

	/**
	 * readIntent stores 0 when the sid extra is missing, and 0 passes this check.
	 */
	public void onAttach(BookListCallBack view) {
		if (sectionId == -1) {
			throw new RuntimeException("attachview之前请调用getintentdata");
		}
		this.chapterView = view;
		chapterDataSupport = new ChapterSectionDataSupport(this);
		chapterDataSupport.requestData(sectionId);
		chapterView.showState(State.Lodding);
		EventBusManager.getInstance().register(this);
	}

	public void onDetach(BookListCallBack view) {
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	/**
	 * Keeps the list for showCachedChapters and shows it before choosing NoData or Success from
	 * its size.
	 */
	@Override
	public void setResponse(ChapterSectionResponseBean obj) {
		if (obj == null || obj.res == null) {
			chapterView.showState(State.Error);
			return;
		}
		if (obj.state <= 0) {
			chapterView.showBookListMessage(obj.errmsg);
			chapterView.showState(State.Error);
		} else {
			chapterList = obj.res.list;
			chapterView.showBookListItems(obj.res.list);
			if (obj.res.list.size() <= 0) {
				chapterView.showState(State.NoData);
			} else {
				chapterView.showState(State.Success);
			}
		}
	}

	@Override
	public void netError(int... errorCode) {
		chapterView.showBookListMessage(view.getString2(R.string.net_error));
		chapterView.showState(State.Error);
	}

	@Override
	public void readIntent(Intent intent) {
		sectionId = intent.getIntExtra("sid", 0);
	}

	/**
	 * Needs onAttach to have run first, because chapterDataSupport and chapterView are set there.
	 */
	@Override
	public void reload() {
		chapterView.showState(State.Lodding);
		chapterDataSupport.requestData(sectionId);
	}

	/**
	 * Builds the exam pager arguments: common mode, explanations off, sheet creation on, stype 3,
	 * plus the section id and the item's book, chapter and node ids.
	 */
	@Override
	public void onClick(ChapterTreeItemHolder.TreeItem item) {
		Bundle b = new Bundle();
		b.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COMMON);
		b.putBoolean(ExamPagerController.explainKey, false);
		b.putBoolean(ExamPagerController.createSheetKey, true);
		b.putInt("stype", 3);
		b.putInt("sid", sectionId);
		b.putInt("bid", item.bookId);
		b.putInt("cid", item.chapterId);
		b.putInt("nid", item.nodeId);
		view.startExamPagerActivity(b);
	}
	
	/**
	 * Shows the last successful list again without a request; it does nothing before the first
	 * success.
	 */
	public void showCachedChapters() {
		if (chapterList != null) {
			chapterView.showBookListItems(chapterList);
		}
	}
	
	/**
	 * Otto calls this for each posted Message while the controller is registered, that is between
	 * onAttach and onDetach; codes other than 63 are ignored.
	 */
	@Subscribe
	public void handleMessage(Message msg) {
		// Event 63 is a theme change; the view rebuilds its list.
		if (msg.what == 63) {
			chapterView.onThemeChanged();
		}
	}
}
