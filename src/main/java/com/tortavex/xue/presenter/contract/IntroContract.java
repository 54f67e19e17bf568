/*
 * Intro screen presenter: load content, set title and messages, handle back and confirm.
 */
package com.tortavex.xue.presenter.contract;

public interface IntroContract {
	public void loadIntro();
	public void showMessage(String message);
	public void setTitle(String title);
	public void onBack();
	public void onConfirm();
}
