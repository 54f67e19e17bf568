package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter of the exam sheets on sale.
 */
public interface SheetBuyContract {
	public void readArguments(Intent argumentBundle);
	public void loadData();
	public void buyItem(int position);
}
