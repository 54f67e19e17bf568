/*
 * Subject list view contract: receives subject items and messages, toggles a loading state through
 * a boolean, and handles refresh and hide commands.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SubjectItemBean;

import java.util.ArrayList;

/**
 * Subject list callback
 */
public interface SubjectListCallBack extends BaseCallBack {
    void showSubjectList(ArrayList<SubjectItemBean> subjects);
    void refreshSubjects();
    void showSubjectMessage(String message);
    void setSubjectLoading(boolean isLoading);
    void hideSubjects();
}
