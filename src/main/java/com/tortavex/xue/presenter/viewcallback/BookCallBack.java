/*
 * Book view contract: show or clear a book list, show errors and messages, and report progress
 * through three ints named max, pro and play.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.BookItemBean;

import java.util.ArrayList;

public interface BookCallBack extends BaseCallBack {

    void showBookList(ArrayList<BookItemBean> data);
    void clearBooks();
    void showBookProgress(int max, int pro, int play);
    void showBookError(String error);
    void showBookMessage(String message);
}
