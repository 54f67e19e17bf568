/*
 * Question search view contract: one question list item, messages, and the host Activity through
 * getActivity3.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.QuestionListResponseBean;

public interface QuestionSearchCallBack extends BaseCallBack {
    Activity getActivity3();

    void showQuestionItem(QuestionListResponseBean.QuestionListBean item);

    void showMessage(String message);
}
