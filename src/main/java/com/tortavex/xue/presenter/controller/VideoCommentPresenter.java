/*
 * Handles replies in a video comment-detail view. readArguments supplies the top-level comment
 * bean, and clicks on that comment or one of its sub-replies choose the reply target.
 * submitComment sends the text through the activity's shared VideoInfoDataSupport, and
 * submitResponse updates the local bean and broadcasts the new reply. The target is held in
 * parentId, subId, feedType and fromUserName, which each click or isLouZhu submit overwrites
 * together, so the last selection wins. attachView needs setView to have run with a
 * VideoInfoActivity context, and readArguments must run before communityBean is read.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.VideoCommunityMoreDataCallBack;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CommentPresenterListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.tortavex.xue.view.listener.VideoCommunityLoadListener;

import java.util.ArrayList;

public class VideoCommentPresenter extends BaseController implements VideoCommunityMoreDataCallBack, CommentPresenterListener, VideoCommunityLoadListener {
    public static String DEFAULT_TAG = VideoCommentPresenter.class.getSimpleName();
    private VideoCommunityDetailCallBack viewCallBack = null;
    private VideoInfoDataSupport dataSupport = null;

    /**
     * 二级回复的pid
     */
    private String subId = "";
    /**
     * 回复的ftype
     */
    private String feedType = "";
    /**
     * 父一级的父父id
     */
    private String parentId = "";

    /**
     * 视频底部父一级的bean
     */
    private VideoCommunityListBean communityBean = null;
    /**
     * 上传的评论内容
     */
    private String content = null;
    /**
     * 回复人名字
     */
    private String fromUserName = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        this.viewCallBack = (VideoCommunityDetailCallBack) callBack;
        // Reuses the activity's data support rather than creating one, so this presenter works
        // against the same instance the activity holds. The cast fails if the context is not a
        // VideoInfoActivity.
        this.dataSupport = ((VideoInfoActivity) view.getContext()).getDataSupport();
        // Registers this presenter under DEFAULT_TAG as the callback for that data support.
        this.dataSupport.registCallBack(this, DEFAULT_TAG);
    }

    @Override
    public void detachView(BaseCallBack callBack) {

    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        view = activityNavigator;
    }


    @Override
    public VideoCommunityListBean getCommunityBean() {
        return communityBean;
    }

    /**
     * Targets a sub-reply: parentId becomes the top-level comment, subId the chosen sub-reply, and
     * fromUserName that sub-reply's author. itemPosition must be a valid index into bean.getSub().
     */
    @Override
    public void onItemChildClick(VideoCommunityListBean bean, int itemPosition) {
        // 设置回复的pid
        parentId = bean.getId();
        // 回复的二级id
        subId = bean.getSub().get(itemPosition).getId();
        // 回复的ftype
        feedType = bean.getFtype();
        // 回复人的名字
        fromUserName = bean.getSub().get(itemPosition).getUname();
        viewCallBack.showCommentError("" + bean.getSub().get(itemPosition).getUname());
    }

    @Override
    public void onItemViewClick(View view, VideoCommunityListBean bean) {
    }

    /**
     * Targets the top-level comment itself. subId and fromUserName are cleared so an earlier
     * sub-reply selection does not carry into the next submit.
     */
    @Override
    public void onItemClick(VideoCommunityListBean bean) {
        parentId = bean.getId();
        feedType = bean.getFtype();
        subId = "";
        fromUserName = "";
        viewCallBack.showCommentError("" + bean.getUname());
    }

    @Override
    public void onLoadMore() {
        viewCallBack.clearCommunityDetail();
    }

    @Override
    public void submitComment(String content, boolean isLouZhu) {
        // With isLouZhu set, the target is reset to communityBean whatever was clicked before;
        // otherwise the last click's target is used.
        if (isLouZhu) {
            subId = "";
            fromUserName = "";
            parentId = communityBean.getId();
            feedType = communityBean.getFtype();
        }
        // Kept so submitResponse can build the local reply entry from the same text.
        this.content = content;
        dataSupport.submitComment(true, parentId, feedType, subId, content);
        // onCommentPosted fires as soon as the request is sent, before any response arrives.
        viewCallBack.onCommentPosted();
    }

    @Override
    public void readArguments(Bundle args) {
        communityBean = (VideoCommunityListBean) args.getSerializable("data");
    }

    @Override
    public void netError(int... errorCode) {
        // The reply-target fields keep their values, so a later submit goes to the same target.
        Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        viewCallBack.showCommentEmpty();
    }

    @Override
    public void submitResponse(BaseResponseBean result) {
        // A state above 0 counts as success and also becomes the new reply's id; for example,
        // state 57 gives id "57".
        if (result != null && result.state > 0) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            // An empty parentId skips both the local insert and the bus broadcast.
            if (!parentId.equals("")) {
                // 新建回复条目
                VideoCommunityListBean.SonEntity sonBean = new VideoCommunityListBean.SonEntity();
                sonBean.setId("" + result.state);
                sonBean.setContent(content);
                // Creation time is stored as whole seconds, as text.
                sonBean.setCtime((System.currentTimeMillis() / 1000) + "");
                // The reply-to name is set only for sub-replies, because onItemClick and isLouZhu
                // submits clear it.
                if (fromUserName != null && !fromUserName.equals("")) {
                    sonBean.setFuname(fromUserName);
                }
                sonBean.setUname(UserInfoManager.getInstance().getUserInfo().uname);

                // The bean is changed only when the reply targets this top-level comment.
                // Otherwise it is shown unchanged, but the bus message is still posted.
                if (parentId.equals(communityBean.getId())) {
                    if (!subId.equals("")) {
                        // For a sub-reply, the entry goes to the head of sub only if subId is
                        // still found in the list; if it is not found, nothing is inserted.
                        for (int i = 0; i < communityBean.getSub().size(); i++) {
                            if (subId.equals(communityBean.getSub().get(i).getId())) {
                                communityBean.getSub().add(0, sonBean);
                                break;
                            }
                        }
                    } else {
                        // The first reply to a comment with no sub list creates that list before
                        // inserting at index 0.
                        if (communityBean.getSub() == null) {
                            ArrayList<VideoCommunityListBean.SonEntity> sons = new ArrayList<>();
                            communityBean.setSub(sons);
                        }
                        communityBean.getSub().add(0, sonBean);
                    }
                }
                viewCallBack.showCommunityDetail(communityBean);

                // Message 30 carries pid, spid and the new entry, so other bus subscribers can add
                // the same reply.
                Message communityMessage = new Message();
                communityMessage.what = 30;
                Bundle bundle = new Bundle();
                bundle.putString("pid", parentId);
                bundle.putString("spid", subId);
                bundle.putSerializable("bean", sonBean);
                communityMessage.setData(bundle);
                EventBusManager.getInstance().post(communityMessage);
            }
        } else {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        }
        // Runs after both outcomes, so even a failed submit ends in the Success state.
        viewCallBack.showState(BaseCallBack.State.Success);
        viewCallBack.showCommentEmpty();
    }
}
