/*
 * Answer-card view contract: loading, progress as a current and total index, messages, and the
 * answer-card number list.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;

import java.util.ArrayList;

public interface AnswerCardCallBack extends BaseCallBack {
    void showLoading();

    void showProgress(int currentIndex, int totalIndex);

    void showMessage(String message);

    void showAnswerCard(ArrayList<AnswerCardNumBean> list);
}
