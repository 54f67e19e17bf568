package com.tortavex.xue.presenter.contract;

/**
 * Presenter of the user's feedback list.
 */
public interface MyFeedBackContract {
	public void refresh();
	public void reload();
}
