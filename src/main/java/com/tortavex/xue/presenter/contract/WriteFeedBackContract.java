package com.tortavex.xue.presenter.contract;

/**
 * Presenter that submits feedback.
 */
public interface WriteFeedBackContract {
	public void submitFeedback(String postId, String author);
}
