/*
 * Controls the comment list on the video screen: loads pages of comments, tracks which comment a
 * reply targets, submits new comments and inserts them locally once the server accepts them. It
 * uses the same activity's data support as the catalog controller, reading mFid to decide whether
 * commenting is allowed. Reply state (rootId, parentId, replyToName, commentType, content) is set
 * by item clicks or bus message 30 and read by submitComment and addLocalComment, so a response
 * must follow the submit that set it. Bus message 31, which the catalog controller posts when
 * switching sections, reloads the list from the start.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.VideoCommunityDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.VideoCommunityContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.tortavex.xue.view.listener.VideoCommunityItemListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 视频评论Controller
 */

public class CommunityCallBackKey extends BaseController
        implements VideoCommunityDataCallBack , VideoCommunityContract, VideoCommunityItemListener {

    /**
     * Key used to register with the data support and, in detachView, to clear it from
     * DataSupportFactory.
     */
    public static String callbackTag = CommunityCallBackKey.class.getSimpleName();

    // 视图界面
    private VideoCommunityListCallBack view = null;
    // 数据管理类
    private VideoInfoDataSupport dataSupport = null;

    // List项parentId
    private String parentId = "";

    // 评论类型
    private String commentType = "";

    // 主评论Id
    private String rootId = "";

    /**
     * Set by loadComments and read by setCommunityDataFromServer to choose between replacing and
     * appending the next page.
     */
    private boolean refreshing = false;

    /**
     * Comments shown in the list; replaced on refresh, extended on load-more, and prepended with
     * locally added comments.
     */
    private List<VideoCommunityListBean> comments = new ArrayList<VideoCommunityListBean>();

    /**
     * 评论内容
     */
    private String content = null;

    /**
     * 回复名字
     */
    private String replyToName = null;

    @Override
    public void attachView(BaseCallBack view) {
        this.view = (VideoCommunityListCallBack) view;
        // 获取数据管理类
        this.dataSupport = ((VideoInfoActivity) navigator.getContext()).getDataSupport();
        // 注册callbackTag
        this.dataSupport.registCallBack(this, callbackTag);
        // otto 框架使用类
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack view) {
        DataSupportFactory.getInstance().clearDataSupportByTag(callbackTag);
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.navigator = view;
    }

    /**
     * Exactly one error code shows a toast and keeps the current state; none or several switch the
     * view to the error state. showLoading runs in both cases.
     */
    @Override
    public void netError(int... errorCodes) {
        if (errorCodes != null && errorCodes.length == 1 ) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        } else {
            view.showState(BaseCallBack.State.Error);
        }
        view.showLoading();
    }

    @Override
    public void loadComments(boolean refreshing) {
        this.refreshing = refreshing;
        // Offset for the request: 0 when refreshing, else the number already loaded, e.g. 20
        // loaded comments ask for items from 20.
        dataSupport.getCommunityDataFromServer(refreshing ? 0 : comments.size());
    }

    /**
     * 列表数据
     * @param commentsData
     */
    @Override
    public void setCommunityDataFromServer(List<VideoCommunityListBean> commentsData) {
        // Non-empty page: a refresh replaces the list; a load-more appends and treats fewer than
        // 10 items as the last page, e.g. 7 new items show LastPage and a toast. An empty page
        // keeps existing comments and marks LastPage, or shows NoData when there are none.
        if (commentsData != null && commentsData.size() > 0 ) {
            if (refreshing) {
                this.comments = commentsData;
                view.showState(BaseCallBack.State.Success);
            } else {
                this.comments.addAll(commentsData);
                if( commentsData.size() < 10 ){
                    Toast.makeText(XApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    view.showState(BaseCallBack.State.LastPage);
                }else {
                    view.showState(BaseCallBack.State.Success);
                }
            }
            view.showCommunityList(this.comments);
        } else {
            if( this.comments != null && this.comments.size() > 0){
                view.showCommunityList(this.comments);
                view.showState(BaseCallBack.State.LastPage);
            }else{
                view.showState(BaseCallBack.State.NoData);
            }
        }
    }

    @Override
    public void onItemClick(VideoCommunityListBean item) {
        navigator.showVideoCommunityMore(item);
    }

    @Override
    public void onItemChildClick(VideoCommunityListBean item, int position) {
        // Reply to a sub-comment: rootId is the main comment, parentId the tapped sub-comment and
        // replyToName its funame. position indexes item.getSub(), which must be non-null and hold
        // that entry.
        rootId = item.getId();
        parentId = item.getSub().get(position).getId();
        // 回复自己、点击的item的用户名
        replyToName = item.getSub().get(position).getFuname();
        commentType = item.getFtype();
        view.showCommunityError( "" + item.getSub().get(position).getUname() );
    }

    @Override
    public void onItemLongClick(VideoCommunityListBean item) {
        // A long press targets the main comment itself: parentId is cleared so addLocalComment
        // inserts directly under it.
        rootId = item.getId();
        parentId = "";
        replyToName = null;
        commentType = item.getFtype();
        view.showCommunityError( "" + item.getUname());
    }


    /**
     * 添加评论
     * @param content 评论内容
     * @param b       是否主评论
     */
    @Override
    public void submitComment(String content, boolean b){
        // mFid is set by the catalog controller's playVideo on the data support; without it no
        // comment is sent.
        if( null == dataSupport.mFid || dataSupport.mFid.equals("")){// 该节无视频,无法评论
            Toast.makeText(XApplication.getInstance(), "该节没有视频,无法评论", Toast.LENGTH_SHORT).show();
            return;
        }

        // Top-level comment: clearing rootId makes addLocalComment add a new main comment rather
        // than a reply.
        if( b ){
            rootId = "";
            // 主评论parentId置空
            parentId = "";
        }
        // 保存本次向服务器发送的评论内容
        this.content = content;
        // 发送评论
        dataSupport.submitComment(false, rootId, commentType, parentId, content);

        view.refreshCommunity();// 显示评论进度
    }

    @Override
    public void submitResponse(BaseResponseBean baseResponseBean) {
        // A positive state counts as success and becomes the new comment's id for the local
        // insert; anything else, including null, only shows a toast. Both paths set the view to
        // Success.
        if (baseResponseBean != null  && baseResponseBean.state > 0) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            addLocalComment(baseResponseBean.state+"");
        } else {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        }
        view.showState(BaseCallBack.State.Success);
        view.showLoading();
    }

    /**
     * Shows an accepted comment without reloading, using the reply state from the last submit. A
     * reply goes to the front of its main comment's sub list, and when parentId is set it is added
     * only if that sub-comment is in the list. A top-level comment goes to the front of the list.
     * ctime is in seconds, e.g. 12345678 ms gives "12345".
     */
    private void addLocalComment( String st ){
        if( !rootId.equals("")) { // 二级评论
            VideoCommunityListBean.SonEntity son = new VideoCommunityListBean.SonEntity();
            son.setId(st);
            son.setContent(content);
            son.setCtime(System.currentTimeMillis() / 1000 + "");
            if( replyToName != null && !replyToName.equals("")) {
                son.setFuname(replyToName);
            }
            son.setUname(UserInfoManager.getInstance().getUserInfo().uname);

            for (int i = 0; i < comments.size(); i++) {
                if (rootId.equals(comments.get(i).getId())) {// 本次评论属于该条主评论下
                    if(parentId.equals("") ) {// 回复主评论
                        if (comments.get(i).getSub() == null) {// 无评论，直接添加
                            List<VideoCommunityListBean.SonEntity> sonList = new ArrayList<VideoCommunityListBean.SonEntity>();
                            comments.get(i).setSub(sonList);
                        }
                        comments.get(i).getSub().add(0, son);
                        break;
                    }else{
                        for (int j = 0; j < comments.get(i).getSub().size(); j++) {
                            if (parentId.equals(comments.get(i).getSub().get(j).getId())) {
                                comments.get(i).getSub().add(0, son);
                                break;
                            }
                        }
                    }
                }
            }
        }else{
            if( null == comments) {
                comments = new ArrayList<VideoCommunityListBean>();
            }
            VideoCommunityListBean bean = new VideoCommunityListBean();
            bean.setId(st);
            bean.setContent(content);
            bean.setHead(UserInfoManager.getInstance().getUserInfo().getOnpic());
            bean.setCtime(System.currentTimeMillis() / 1000 + "");
            bean.setUname(UserInfoManager.getInstance().getUserInfo().uname);
            comments.add(0, bean);
        }

        view.showCommunityList(comments); // 刷新列表

    }

    /**
     * 30 restores reply state from the bundle keys bean, pid and spid and redraws; 31 reloads the
     * comments from offset 0.
     */
    @Subscribe
    public void onBusEvent(Message message) {
        Bundle b = message.getData();
        switch (message.what) {
            case 30:
                VideoCommunityListBean.SonEntity sonBean = (VideoCommunityListBean.SonEntity) b
                        .getSerializable("bean");
                content = sonBean.getContent();
                replyToName = sonBean.getFuname();
                rootId = b.getString("pid");
                parentId = b.getString("spid");
                view.showCommunityList(comments);
                break;
            case 31:
                // 刷新列表
                loadComments(true);
                break;
        }
    }

    @Override
    public void onItemViewClick(View view, VideoCommunityListBean item) {

    }

}
