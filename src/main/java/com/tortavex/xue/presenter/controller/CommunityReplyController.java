/*
 * Presents one community thread for replying: readArguments must run first to load the thread bean
 * and source tag, then item clicks choose the reply target (parent id, sub-comment id, type,
 * reply-to name) and sendReply submits the text through the data support. The data layer answers
 * through setResponse or netError. On success, setResponse builds the new reply locally, puts it
 * at the head of the thread's reply list, redraws the thread and broadcasts the reply on the event
 * bus. The target fields are shared mutable state, so the response is applied to whatever target
 * is set when it arrives.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.SheetCommentMoreDataCallBack;
import com.tortavex.xue.model.datasupport.SheetCommentMoreDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CommunityReplyContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.VideoCommunityLoadListener;

import java.util.ArrayList;

/**
 * Serves both as the view's contract and as the data-support callback, so submit results come back
 * into this same object.
 */
public class CommunityReplyController extends BaseController implements
        SheetCommentMoreDataCallBack, CommunityReplyContract, VideoCommunityLoadListener{

    private VideoCommunityDetailCallBack detailView;
    private SheetCommentMoreDataSupport dataSupport;
    private String sourceTag;
    /**
     * An empty value means the reply goes to the thread itself, and setResponse then always
     * inserts it; a non-empty value makes insertion depend on finding that sub-comment.
     */
    private String subId = "";//回复的是具体的某条评论id
    private String fType = "";//类型
    /**
     * setResponse builds a local reply only when this is non-empty, and inserts it only when it
     * equals the loaded thread's id.
     */
    private String parentId = "";//具体回复某条评论的父评论id和讨论组id
    private String content;
    public static String communityBean = "";
    private VideoCommunityListBean community;
    private String replyToName;//回复名字

    @Override
    public void attachView(BaseCallBack callBack) {
        // The cast requires a VideoCommunityDetailCallBack; any other callback type throws
        // ClassCastException here.
        this.detailView = (VideoCommunityDetailCallBack) callBack;
        dataSupport = new SheetCommentMoreDataSupport(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public VideoCommunityListBean getCommunity() {
        return community;
    }

    @Override
    public void onItemChildClick(VideoCommunityListBean questionList, int position) {
        this.parentId = questionList.getId();
        // position indexes the thread's sub list, so a position outside it throws
        // IndexOutOfBoundsException.
        this.subId = questionList.getSub().get(position).getId();
        this.fType = questionList.getFtype();
        replyToName = questionList.getSub().get(position).getUname();
        // The target's user name is handed to the view through showCommentError.
        detailView.showCommentError(""+questionList.getSub().get(position).getUname());
    }

    @Override
    public void onItemClick(VideoCommunityListBean questionList) {
        this.parentId = questionList.getId();
        // Clearing the sub id sends the next reply to the thread, so setResponse adds it to the
        // front of the list unconditionally.
        this.subId = "";
        replyToName = community.getUname();
        this.fType = questionList.getFtype();
        detailView.showCommentError(""+questionList.getUname());
    }

    @Override
    public void onItemViewClick(View v, VideoCommunityListBean feedsItemBean) {

    }

    @Override
    public void onLoadMore() {
        detailView.clearCommunityDetail();
    }

    @Override
    public void sendReply(String commentStr, boolean isFrom) {
        //回复
        if (isFrom){
            // Only the reply-to name is reset to the thread author; the parent and sub ids chosen
            // earlier are kept.
            replyToName = community.getUname();
        }
        content = commentStr;
        dataSupport.submitComment(sourceTag,parentId,fType,subId,commentStr);
        // The view is told the comment was posted right away, before the server result reaches
        // setResponse.
        detailView.onCommentPosted();
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A bundle without a "data" entry makes the next line throw; community is also read later
        // by onItemClick, sendReply and setResponse.
        this.community = (VideoCommunityListBean) bundle.getSerializable("data");
        this.parentId = community.getId();
        // String.valueOf turns a missing "id" entry into the text "null" rather than failing.
        sourceTag = String.valueOf(bundle.get("id"));
    }

    @Override
    public void netError(int... errorID) {
        Toast.makeText(XApplication.getInstance(),"",Toast.LENGTH_SHORT).show();
        detailView.showCommentEmpty();

    }

    @Override
    public void setResponse(BaseResponseBean questionResponseBean) {
        // Any positive state counts as success and also becomes the new reply's id, e.g. state 512
        // gives id "512".
        if (questionResponseBean != null && questionResponseBean.state >0){
            Toast.makeText(XApplication.getInstance(),"",Toast.LENGTH_SHORT).show();
            if (!this.parentId.equals("")){
                VideoCommunityListBean.SonEntity sub = new VideoCommunityListBean.SonEntity();
                sub.setId(questionResponseBean.state+"");
                sub.setContent(content);
                // Creation time is stored as whole seconds since the epoch.
                sub.setCtime((System.currentTimeMillis()/1000)+"");
                if (replyToName != null && !replyToName.equals("")) {
                    sub.setFuname(replyToName);
                }
                sub.setUname(UserInfoManager.getInstance().getUserInfo().uname);
                if (this.parentId.equals(community.getId())){
                    if (!subId.equals("")){
                        // Inserts once at index 0 if the targeted sub-comment is still present;
                        // break stops the loop right after the list grows.
                        for (int i = 0;i < community.getSub().size();i++){
                            if (subId.equals(community.getSub().get(i).getId())){
                                community.getSub().add(0,sub);
                                break;
                            }
                        }
                    } else {
                        // A thread with no replies yet can have a null list, so one is created
                        // before inserting.
                        if (community.getSub() == null) {
                            ArrayList<VideoCommunityListBean.SonEntity> sonEntities = new ArrayList<>();
                            community.setSub(sonEntities);
                        }
                        community.getSub().add(0, sub);
                    }
                }
                detailView.showCommunityDetail(community);
                // Message code 30 carries the parent id, sub id and new reply bean to other
                // subscribers, even when the reply was not inserted into this thread.
                Message msg = new Message();
                msg.what = 30;
                Bundle bundle = new Bundle();
                bundle.putString("pid",parentId);
                bundle.putString("spid",subId);
                bundle.putSerializable("bean", sub);
                msg.setData(bundle);
                EventBusManager.getInstance().post(msg);

            }
        }else{
            Toast.makeText(XApplication.getInstance(),"",Toast.LENGTH_SHORT).show();
        }
        // Reached on both success and failure, so the view leaves its pending state either way.
        detailView.showState(BaseCallBack.State.Success);
        detailView.showCommentEmpty();
    }
}
