/*
 * Detail view contract: loading, messages, and separate calls for the index, title and content.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface DetailCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showIndex(int index);

    void showTitle(String title);

    void showContent(String content);
}
