/*
 * Loads the user's feedback entries in pages of pageSize, appending each page to a list owned by
 * MyFeedBackDataSupport. start, refresh and reload all request from offset 0 as a first load,
 * which clears the list. onRefresh requests the page at the current offset as a follow-up. Each
 * successful page moves offset on by pageSize.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyFeedBackResponseBean;
import com.tortavex.xue.model.datacallback.MyFeedBackDataCallBack;
import com.tortavex.xue.model.datasupport.MyFeedBackDataSupport;
import com.tortavex.xue.presenter.contract.MyFeedBackContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyFeedBackCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

public class MyFeedBackPresenterImpl extends BaseController implements MyFeedBackDataCallBack, MyFeedBackContract, OnSimpleRefreshListener {
    private MyFeedBackCallBack feedBackView;
    private MyFeedBackDataSupport dataSupport;
    /**
     * Start index of the next page. It is reset to 0 by refresh and reload, and advanced only when
     * a page is accepted.
     */
    private int offset = 0;
    private int pageSize = 20;

    @Override
    public void attachView(BaseCallBack view) {
        MyFeedBackCallBack feedBackCallBack = (MyFeedBackCallBack) view;

        start(feedBackCallBack);
    }

    @Override
    public void detachView(BaseCallBack view) {
        MyFeedBackCallBack feedBackCallBack = (MyFeedBackCallBack) view;
        releaseView(feedBackCallBack);
    }

    public void start(MyFeedBackCallBack feedBackCallBack) {
        this.feedBackView = feedBackCallBack;
        dataSupport = new MyFeedBackDataSupport(this);
        dataSupport.requestData(offset, true);
    }

    /**
     * Does nothing: this presenter never joins the event bus, so there is nothing to undo.
     */
    public void releaseView(MyFeedBackCallBack view) {
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void setResponse(MyFeedBackResponseBean bean, boolean isFirst) {
        if (bean == null) {
            feedBackView.showMessage(view.getString2(R.string.net_error));
            return;
        }
        if (bean.state <= 0) {
            feedBackView.showMessage(bean.errmsg);
            if (isFirst) {
                feedBackView.showState(BaseCallBack.State.Error);
            }
        } else {
            // A missing list returns before offset moves, so the same page is requested again next
            // time.
            if (bean.res == null || bean.res.list == null) {
                return;
            }
            if (isFirst) {
                dataSupport.getMyFeedBackItemBeans().clear();
            }
            // An empty reply at offset 0 shows NoData. Because the list was already cleared for a
            // first load, it stays empty.
            if (offset == 0 && (bean.res == null || bean.res.list == null || bean.res.list.size() == 0)) {

                feedBackView.showState(BaseCallBack.State.NoData);
                return;
            }
            dataSupport.getMyFeedBackItemBeans().addAll(bean.res.list);
            if (isFirst) {
                feedBackView.showFeedBacks(dataSupport.getMyFeedBackItemBeans());
                feedBackView.hideLoading();
                feedBackView.showState(BaseCallBack.State.Success);
            } else {
                feedBackView.showRefreshComplete();
            }
            feedBackView.showLoading();
            // a short page after the first one means there is nothing more to load
            if (offset != 0 && bean.res.list.size() < pageSize) {
                feedBackView.showEmpty();
                feedBackView.showMessage(view.getString2(R.string.nomore_string));
                feedBackView.showLoading();
            }
            offset += pageSize;
        }
    }

    @Override
    public void refresh() {
        offset = 0;
        feedBackView.showLoading();
        dataSupport.requestData(offset, true);
    }

    @Override
    public void reload() {
        feedBackView.showState(BaseCallBack.State.Lodding);
        offset = 0;
        dataSupport.requestData(offset, true);
    }


    @Override
    public void onRefresh() {
        // Appends the page at the current offset; isFirst false makes setResponse report refresh
        // complete instead of redrawing the list.
        feedBackView.showLoading();
        dataSupport.requestData(offset, false);
    }

    @Override
    public void netError(int... errorCode) {
        // Error codes are ignored, and every failure shows the Error state.
        feedBackView.showMessage(view.getString2(R.string.net_error));
        feedBackView.showState(BaseCallBack.State.Error);
    }
}
