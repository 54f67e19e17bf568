/*
 * Only a contract for the reply presenter. The view attaches as a BaseCallBack, the arguments
 * arrive as a Bundle, and the comment comes back as a VideoCommunityListBean.
 */
package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Presenter of the replies to one video community comment.
 */
public interface CommentPresenterListener {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public void readArguments(Bundle args);
	public VideoCommunityListBean getCommunityBean();
	public void submitComment(String content, boolean isLouZhu);
}
