package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.QAItemBean;

import java.util.ArrayList;

/**
 * View of a paged list with pull-down refresh and load-more.
 */
public interface ListViewCallBack extends BaseCallBack {
    /**
     * isAll is true for the combined tab that lists every subject.
     */
    void showData(ArrayList<QAItemBean> list, boolean isAll);
    void showMessage(String message);
    void hideRefresh();
    void hideLoadMore();
    void setNoMore();
}
