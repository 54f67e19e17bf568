/*
 * Shows the book, chapter and section tree for one sheet, from either the wrong-answer book (type
 * 0) or the collected-questions folder (any other type), and opens the exam pager when a node is
 * tapped. readArguments supplies the type and sheet id. attachView then registers on the event bus
 * and makes the request, whose result arrives in setResponse or netError. The last successful list
 * is kept so showBooks can redraw it without a new request, and event bus messages either clear
 * the tree or push progress figures to the view.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.datacallback.WrongOrCollectSheetDataCallBack;
import com.tortavex.xue.model.datasupport.WrongOrCollectSheetDataSupport;
import com.tortavex.xue.presenter.contract.WrongOrCollectPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BookCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.TreeItemHolder;
import com.tortavex.xue.view.listener.OnTreeViewItemClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 错题、收藏类试卷列表逻辑处理
 */
public class WrongOrCollectSheetController extends BaseController implements WrongOrCollectSheetDataCallBack, WrongOrCollectPresenter, OnTreeViewItemClick {

    private WrongOrCollectSheetDataSupport dataSupport;
    private BookCallBack viewCallBack;

    //试卷类型
    private int type;
    /**
     * Sheet id read from the "sid" extra; it serves as the request key and is also passed on to
     * the exam pager.
     */
    private int sheetId;
    /**
     * Last non-empty list from setResponse; stays null until one arrives.
     */
    private ArrayList<BookItemBean> bookItems;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        bindView((BookCallBack) baseCallBack);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        unbindView((BookCallBack) baseCallBack);
    }

    /**
     * The event bus registration made here is undone only by unbindView. The header text depends
     * on type: 0 selects the wrong book string, any other value the collect folder string.
     */
    public void bindView(BookCallBack sheetListCallBack) {
        EventBusManager.getInstance().register(this);
        viewCallBack = sheetListCallBack;
        dataSupport = new WrongOrCollectSheetDataSupport(this);
        dataSupport.requestData(sheetId, type);
        viewCallBack.showState(BaseCallBack.State.Lodding);
        if (type == 0) {
            viewCallBack.showBookError(view.getString2(R.string.wrong_book_string));
        } else {
            viewCallBack.showBookError(view.getString2(R.string.collect_folder_string));
        }
    }

    public void unbindView(BookCallBack sheetListCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigatorView) {
        view = activityNavigatorView;
    }

    @Override
    public void netError(int... errCodes) {
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponse(ChapterSectionResponseBean resp) {
        // An error state, a missing res or an empty list each end in the no-data state; only a
        // non-empty list is stored and shown.
        if (resp.state <= 0) {//返回错误
            viewCallBack.showBookMessage(resp.errmsg);
            viewCallBack.showState(BaseCallBack.State.NoData);
        } else {                                                                        //正常
            if (resp.res != null) {
                if (resp.res.list == null || resp.res.list.size() <= 0) {//没有
                    viewCallBack.showState(BaseCallBack.State.NoData);
                } else {
                    //更新ItemsList
                    bookItems = resp.res.list;
                    viewCallBack.showBookList(resp.res.list);
                    viewCallBack.showState(BaseCallBack.State.Success);
                }
            } else {
                viewCallBack.showState(BaseCallBack.State.NoData);
            }
        }
    }

    @Override
    public void readArguments(Intent it) {
        //-----------各种参数
        type = it.getIntExtra("type", 0);
        // Defaults are type 0 and sheet id 0 when the extras are absent.
        sheetId = it.getIntExtra("sid", 0);
    }

    @Override
    public void reload() {
        // Shows loading again, then repeats the same request with the current sheet id and type.
        viewCallBack.showState(BaseCallBack.State.Lodding);
        dataSupport.requestData(sheetId, type);
    }

    @Override
    public void onClick(TreeItemHolder.ItemData item) {
        Bundle bd = new Bundle();
        bd.putInt("sid", sheetId);
        // The wrong book opens the pager as WRONG with type 2, and collections open it as COLLECT
        // with type 3; both show explanations and keep the sheet unsplit.
        if (type == 0) {
            bd.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.WRONG);
            bd.putBoolean(ExamPagerController.explainKey, true);
            bd.putBoolean(ExamPagerController.sheetSplitKey, false);
            bd.putInt("type", 2);
        } else {
            bd.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COLLECT);
            bd.putBoolean(ExamPagerController.explainKey, true);
            bd.putBoolean(ExamPagerController.sheetSplitKey, false);
            bd.putInt("type", 3);
        }
        // The node's level picks the key for its position: 0 goes under "bid", 1 under "cid" and 2
        // under "nid"; any other level adds no id.
        switch (item.level) {
            case 0:
                bd.putInt("bid", item.position);
                break;
            case 1:
                bd.putInt("cid", item.position);
                break;
            case 2:
                bd.putInt("nid", item.position);
                break;
        }
        view.startExamPagerActivity(bd);
    }

    @Subscribe
    public void onEvent(Message message) {
        switch (message.what) {
            // Message 63 clears the books shown.
            case 63:
                viewCallBack.clearBooks();
                break;
            // Message 10 falls through to 11, so both read bid, cid and nid from the message data
            // and pass them to the view as progress; getInt gives 0 for a missing key.
            case 10:

            case 11:
                Bundle bd = message.getData();
                int chapterId = bd.getInt("bid");
                int sectionId = bd.getInt("cid");
                int progress = bd.getInt("nid");
                viewCallBack.showBookProgress(chapterId, sectionId, progress);
                break;
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Redraws the cached list without a network request, and does nothing before the first
     * non-empty response.
     */
    public void showBooks() {
        if (bookItems != null) {
            viewCallBack.showBookList(bookItems);
        }
    }
}
