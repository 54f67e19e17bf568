package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter of the comments on an exam sheet.
 */
public interface SheetCommentContract {
	public void readArguments(Intent argumentBundle);
	public void refresh();
	public void retry();
	public void onItemClick(int position);
	public void submitComment(String content, boolean isCallBack);
}
