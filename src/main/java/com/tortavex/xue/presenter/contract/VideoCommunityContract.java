package com.tortavex.xue.presenter.contract;

/**
 * Video community presenter: loads and posts comments.
 */
public interface VideoCommunityContract {
	public void loadComments(boolean refreshing);
	public void submitComment(String content, boolean b);
}
