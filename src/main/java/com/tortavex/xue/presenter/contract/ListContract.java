package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * List presenter; selectItem takes an adapter position, so it expects a list that loadData has
 * already filled.
 */
public interface ListContract {
	public void loadData();
	public void selectItem(int position);
	public void readIntent(Intent intent);
}
