/*
 * Holds one question thread passed in the fragment arguments and posts replies to it. A click on
 * the question or on one of its replies sets the reply target (parentId, subId, replyToName);
 * submitComment then sends the text with the thread's fid and ftype. On success the reply is
 * inserted at the top of the thread's sub list, the adapter is refreshed, and an event bus message
 * carries the reply with its target ids. attachView must come before readArguments, which uses the
 * view when the bundle holds no thread.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.SheetCommentMoreDataCallBack;
import com.tortavex.xue.model.datasupport.SheetCommentMoreDataSupport;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QAMoreView;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQAMoreAdapter;

import java.util.ArrayList;

/**
 * 答疑更多列表的控制器：一条提问和它的全部回复，回复提问或其中一条回复
 */
public class CommunityPresenter extends BaseController implements SheetCommentMoreDataCallBack,
        MyQAMoreAdapter.OnQAClickListener {

    private QAMoreView moreView;
    private SheetCommentMoreDataSupport dataSupport;
    private VideoCommunityListBean community;
    private String parentId = "";//回复所在讨论的id
    private String subId = "";//回复的是具体的某条回复id
    private String replyToName = "";//回复名字
    /**
     * The text last submitted, kept until the response so the local copy of the reply can show it.
     */
    private String content;

    @Override
    public void attachView(BaseCallBack callBack) {
        // Delegates to the QAMoreView overload; the cast throws for any other callback type.
        attachView((QAMoreView) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        detachView((QAMoreView) callBack);
    }

    public void attachView(QAMoreView view) {
        moreView = view;
        // A new data support per attach, reporting back through this presenter's setResponse and
        // netError.
        dataSupport = new SheetCommentMoreDataSupport(this);
    }

    public void detachView(QAMoreView view) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void readArguments(Bundle bundle) {
        // A missing data entry removes the fragment and leaves community null.
        community = (VideoCommunityListBean) bundle.getSerializable("data");
        if (community == null) {
            moreView.removeFragment();
            return;
        }
        // The reply target defaults to the question itself.
        parentId = community.getId();
    }

    public VideoCommunityListBean getCommunity() {
        return community;
    }

    @Override
    public void onItemClick(VideoCommunityListBean item) {
        parentId = item.getId();
        // Clearing subId sends the reply to the thread rather than to a reply within it.
        subId = "";
        replyToName = item.getUname();
        moreView.showMessageDialog(item.getUname());
    }

    @Override
    public void onReplyClick(VideoCommunityListBean item, int index) {
        parentId = item.getId();
        // Reads the reply at index from the item's sub list, so the index must be in range.
        subId = item.getSub().get(index).getId();
        replyToName = item.getSub().get(index).getUname();
        moreView.showMessageDialog(replyToName);
    }

    /**
     * isLouZhu: the reply goes to the question itself, not to the reply picked before.
     */
    public void submitComment(String text, boolean isLouZhu) {
        // This overrides whatever target an earlier click chose.
        if (isLouZhu) {
            parentId = community.getId();
            subId = "";
            replyToName = community.getUname();
        }
        // Saved so setResponse can build the local copy of the reply.
        content = text;
        moreView.showProgress(true);
        dataSupport.submitComment(community.getFid(), parentId, community.getFtype(), subId, text);
    }

    @Override
    public void setResponse(BaseResponseBean response) {
        moreView.showProgress(false);
        // A null response or a non-positive state leaves the thread unchanged and toasts net_error
        // or the server's errmsg.
        if (response == null || response.state <= 0) {
            moreView.showToast(response == null ? view.getString2(R.string.net_error) : response.errmsg);
            return;
        }
        moreView.showToast(view.getString2(R.string.comment_succed_string));
        VideoCommunityListBean.SonEntity sub = new VideoCommunityListBean.SonEntity();
        // The server's positive state becomes the new reply's id, e.g. state 873 gives id "873".
        sub.setId(response.state + "");
        sub.setContent(content);
        // Creation time in whole seconds, e.g. 5500 ms gives "5".
        sub.setCtime((System.currentTimeMillis() / 1000) + "");
        sub.setFuname(replyToName);
        sub.setUname(UserInfoManager.getInstance().getUserInfo().uname);
        // A thread with no replies yet gets a list before the insert.
        if (community.getSub() == null) {
            community.setSub(new ArrayList<VideoCommunityListBean.SonEntity>());
        }
        // Index 0 puts the newest reply first.
        community.getSub().add(0, sub);
        moreView.refreshAdapter();
        // Event 30 gives the thread list the new reply.
        Message msg = new Message();
        msg.what = 30;
        Bundle bundle = new Bundle();
        // pid and spid carry the thread id and the id of the reply being answered; spid is empty
        // when the reply is to the thread itself.
        bundle.putString("pid", parentId);
        bundle.putString("spid", subId);
        bundle.putSerializable("bean", sub);
        msg.setData(bundle);
        EventBusManager.getInstance().post(msg);
    }

    @Override
    public void netError(int... state) {
        // Hides the progress shown by submitComment before the error toast.
        moreView.showProgress(false);
        moreView.showToast(view.getString2(R.string.net_error));
    }
}
