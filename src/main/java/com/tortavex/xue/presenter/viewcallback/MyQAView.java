/*
 * Callbacks a presenter uses to drive the questions page: report load state, hand over the subject
 * tabs, read or move the current page, and show messages.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MyQAResponseBean;

import java.util.ArrayList;

/**
 * View of the user's questions, one page per subject.
 */
public interface MyQAView {
    void onStateChanged(BaseCallBack.State state);
    void showSubjects(ArrayList<MyQAResponseBean.SubjectBean> getSubjects);
    int getCurrentPage();
    void setCurrentPage(int pager);
    void setHeaderVisible(boolean visable);
    void hideAddButton();
    void showToast(String msg);
}
