package com.tortavex.xue.presenter.contract;

/**
 * Presenter that opens a web url.
 */
public interface WebUrlContract {
	public void openUrl();
}
