package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.BookItemBean;

import java.util.ArrayList;

/**
 * Book list display callback.
 */
public interface BookListCallBack extends BaseCallBack {
    /**
     * View operations for a book list with items, a theme change and a message channel.
     */
    void showBookListItems(ArrayList<BookItemBean> books);
    void onThemeChanged();
    void showBookListMessage(String message);
}
