package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * List presenter; selectItem takes an adapter position, so it expects a list that loadList has
 * already filled.
 */
public interface ListContract {
	public void loadList();
	public void selectItem(int position);
	public void readIntent(Intent intent);
}
