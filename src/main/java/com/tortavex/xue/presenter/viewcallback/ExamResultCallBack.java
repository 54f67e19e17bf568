/*
 * Exam result view contract: showReport takes the answer-card list, the report and a total index
 * together. Loading, messages and errors each have their own call.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamReportBean;

import java.util.ArrayList;

public interface ExamResultCallBack extends BaseCallBack {

    void showLoading();

    void showReport(ArrayList<AnswerCardNumBean> answerCardList, ExamReportBean report, int totalIndex);

    void showMessage(String message);

    void hideLoading();

    void showError(String error);
}
