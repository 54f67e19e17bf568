package com.tortavex.xue.presenter.viewcallback;

import java.util.ArrayList;

/**
 * String list that also has the ListRefreshCallBack hooks.
 */
public interface StringListCallBack extends BaseCallBack, ListRefreshCallBack {

    void showMessage(String message);

    void showItems(ArrayList<String> items);

    /**
     * The list came back empty.
     */
    void hideLoading();

    void showLoading();

    /**
     * Loading failed; the next tap retries.
     */
    void showRetry();

    void showContent();
}
