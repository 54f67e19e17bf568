/*
 * Question list view contract: showing and hiding loading, the question list, messages, toasts,
 * and refreshing and empty states. It also exposes the host Activity as getActivity2.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.QuestionItemBean;

import java.util.ArrayList;

public interface QuestionListCallBack extends BaseCallBack {
    void showLoading();

    void showQuestions(ArrayList<QuestionItemBean> listBeen);

    void showMessage(String message);

    void setRefreshing(boolean b);

    void hideLoading();

    void showToast(String message);

    void showEmpty();

    Activity getActivity2();
}
