/*
 * Declares reading the search arguments from a Bundle, cancelling the search and resetting it.
 */
package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Major search presenter.
 */
public interface SearchMajorContract {
	public void readArguments(Bundle argumentBundle);
	public void cancelSearch();
	public void onSearchReset();
}
