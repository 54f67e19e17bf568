package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter of one question and its answers.
 */
public interface MyQADetailResponseListener {
	public void readIntent(Intent b);
	public void refresh();
	public void onAddClick();
	public void release();
}
