/*
 * Pages through the comments on one question, moving offset on by PAGE_SIZE after each page.
 * attachView loads the first page with the refresh flag set, and setResponse clears the list kept
 * in the data support on a refresh, appends each page and marks the last page. A long click
 * targets a main comment and a child click targets a sub-comment; the ids they set are sent by
 * submitComment, and a successful submit reloads from offset 0. A bus Message with what 30 inserts
 * a new sub-comment at the top of the matching main comment. readArguments normally has to run
 * before attachView, because attachView requests data with questionId.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.SheetCommentDataCallBack;
import com.tortavex.xue.model.datasupport.SheetCommentDataSupport;
import com.tortavex.xue.presenter.contract.SheetCommentContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.tortavex.xue.view.listener.VideoCommunityItemListener;
import com.squareup.otto.Subscribe;

public class SheetCommentPresenter extends BaseController implements SheetCommentDataCallBack, SheetCommentContract, VideoCommunityItemListener, OnSimpleRefreshListener {
    private VideoCommunityCallBack view;
    private SheetCommentDataSupport dataSupport;
    private int questionId;
    /**
     * Empty when replying to a main comment; onItemChildClick sets it and submitComment passes it
     * on.
     */
    private String replySubId = "";//回复子评论的ID
    private String replyType = "";
    /**
     * Main comment id sent with a reply; an empty string is sent after a callback submit or before
     * any item is clicked.
     */
    private String replyId = "";//回复主评论的ID
    /**
     * 20 comments per page; offset grows by this amount and a later page shorter than it counts as
     * the last one.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Offset of the next page to request; set back to 0 by retry and refresh, and left unchanged
     * when a page comes back empty.
     */
    private int offset = 0;
    private String replyToName = null;


    @Override
    public void detachView(BaseCallBack baseCallBack) {
        detachView((VideoCommunityCallBack) baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachView((VideoCommunityCallBack) view);
    }

    public void attachView(VideoCommunityCallBack videoCommunityCallBack) {
        this.view = videoCommunityCallBack;
        dataSupport = new SheetCommentDataSupport(this);
        // Requests with the questionId set by readArguments, or 0 if that has not run yet.
        dataSupport.requestData(questionId, offset, true);
        EventBusManager.getInstance().register(this);
    }

    public void detachView(VideoCommunityCallBack videoCommunityCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void retry() {
        offset = 0;
        // Success is set before the request so any error layout is cleared while the first page
        // reloads.
        view.showState(BaseCallBack.State.Success);
        dataSupport.requestData(questionId, offset, true);
    }

    @Override
    public void submitComment(String content, boolean isCallBack) {
        // A callback submit clears both reply ids, so the comment goes out with empty ids.
        if (isCallBack) {
            replyId = "";
            replySubId = "";
        }
        dataSupport.submitContent(questionId, content, replyId, replySubId);
    }

    @Override
    public void netError(int... apiId) {
        view.showMessage(navigator.getString2(R.string.net_error));
    }

    @Override
    public void readArguments(Intent argumentBundle) {
        // This early path calls the view, so it needs attachView to have run; questionId then
        // stays as it was.
        if (argumentBundle == null || argumentBundle.getExtras() == null) {
            view.showRefreshComplete();
            return;
        }
        questionId = argumentBundle.getExtras().getInt("qid");
    }

    @Override
    public void setResponse(VideoCommunityBean videoCommunityBean, boolean isRefresh) {
        if (videoCommunityBean.state <= 0) {
            view.showMessage(videoCommunityBean.errmsg);
        } else {
            // A refresh clears the list kept in the data support before the page is checked, so an
            // empty refresh reply leaves nothing on screen.
            if (isRefresh) dataSupport.getListEntities().clear();
            // An empty first page, or a page with no result or list, shows the empty and last-page
            // state and returns before offset moves.
            if (videoCommunityBean.getRes() == null || videoCommunityBean.getRes().getList() == null || (offset == 0 && videoCommunityBean.getRes().getList().size() == 0)) {
                view.showEmpty();
                view.showMessage(navigator.getString2(R.string.nomore_string));
                view.showLoading();
                view.showState(BaseCallBack.State.LastPage);
                return;
            }
            // Pages build up in the data support's list; onRefresh adds each next page without
            // clearing it.
            dataSupport.getListEntities().addAll(videoCommunityBean.getRes().getList());
            view.showLoading();
            view.showState(BaseCallBack.State.Success);
            // On a refresh the list is shown and hideLoading is called, then the list is shown
            // again just below.
            if (isRefresh){
                view.showVideos(dataSupport.getListEntities());
                view.hideLoading();
            }
            view.showVideos(dataSupport.getListEntities());
            // The end check applies only after the first page; for example at offset 20 a page of
            // 7 shows the no-more message, and offset still moves on to 40.
            if (offset != 0 && videoCommunityBean.getRes().getList().size() < PAGE_SIZE) {
                view.showEmpty();
                view.showMessage(navigator.getString2(R.string.nomore_string));
                view.showLoading();
            }
            offset += PAGE_SIZE;
        }
    }

    @Override
    public void setCommitResponse(BaseResponseBean bean) {
        if (bean.state <= 0) {
            view.showMessage(bean.errmsg);
        } else {
            view.showMessage(navigator.getString2(R.string.comment_succed_string));
            // A successful submit reloads from the first page so that the new comment appears.
            refresh();
        }
    }

    @Override
    public void refresh() {
        offset = 0;
        dataSupport.requestData(questionId, offset, true);
    }

    @Override
    public void onRefresh() {
        // Despite its name, this requests the next page at the current offset with the refresh
        // flag off, so results are appended.
        dataSupport.requestData(questionId, offset, false);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(VideoCommunityListBean communityListBean) {
        Bundle bundle = new Bundle();
        // The clicked comment goes to the detail screen under "data", with the question id under
        // "id".
        bundle.putSerializable("data", communityListBean);
        bundle.putInt("id",questionId);
        navigator.startSheetCommentMoreActivity(bundle);
    }

    @Override
    public void onItemViewClick(View view, VideoCommunityListBean communityListBean) {

    }

    @Override
    public void onItemChildClick(VideoCommunityListBean communityListBean, int childPosition) {
        replyId = communityListBean.getId();
        // childPosition indexes the comment's sub list, and its items are cast to SonEntity.
        replySubId = ((VideoCommunityListBean.SonEntity) communityListBean.getSub().get(childPosition)).getId();
        replyToName=((VideoCommunityListBean.SonEntity) communityListBean.getSub().get(childPosition)).getFuname();
        replyType = communityListBean.getFtype();
        // The toast names the sub-comment's uname, while replyToName keeps its funame.
        view.showToast("回复:" + ((VideoCommunityListBean.SonEntity) communityListBean.getSub().get(childPosition)).getUname());
    }

    @Override
    public void onItemLongClick(VideoCommunityListBean communityListBean) {
        replyId = communityListBean.getId();
        // A long click replies to the main comment itself, so any sub-comment target is cleared.
        replySubId = "";
        replyType = communityListBean.getFtype();
        view.showToast("回复:" + communityListBean.getUname());
    }

    @Subscribe
    public void onSubCommentAdded(Message msg) {
        //更新本页主评论下的子评论
        Bundle bundle = msg.getData();
        // Only messages with what 30 are handled; any other Message posted on the bus is ignored.
        if (msg.what == 30) {
            VideoCommunityListBean.SonEntity entity = (VideoCommunityListBean.SonEntity) bundle.getSerializable("bean");
            String pid = bundle.getString("pid");
            String spid = bundle.getString("spid");
            for (VideoCommunityListBean listBean : dataSupport.getListEntities()) {
                // The new entity is inserted at index 0 under every main comment whose id equals
                // pid.
                if(listBean.getId().equals(pid)){
                    listBean.getSub().add(0,entity);
                }
            }
            // Called after the lists are updated in place, so the view can show the inserted
            // sub-comments.
            view.showLoading();
        }
    }
}
