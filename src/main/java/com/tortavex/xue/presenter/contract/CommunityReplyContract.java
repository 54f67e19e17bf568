package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

/**
 * Presenter of the replies to one exam sheet comment.
 */
public interface CommunityReplyContract {
	/**
	 * Call first; getCommunity returns the comment read from this Bundle.
	 */
	public void readArguments(Bundle bundle);
	public VideoCommunityListBean getCommunity();
	public void sendReply(String commentStr, boolean isFrom);
}
