package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;

import java.util.ArrayList;

/**
 * 考试页面callback
 */
public interface ExamCallBack extends BaseCallBack {

    void showToast(String msg);

    void setQuestions(ArrayList<QuestionBean> beans);

    void showSheetInfoDialog(SheetInfoBean sheetInfo);

    void showAnswerCard(ArrayList<AnswerCardNumBean> answerCards, boolean isSubmiit);

    void dismissAnswerCard();

    void setMenuType(ExamBottomMenuNormalView.MenuType type);

    void stopTimer();

    void startTimer();

    /**
     * Pause display; done is meant to stay within total.
     */
    void showPauseDialog(int total, int done);

    void dismissPauseDialog();

    void setPauseButtonText(String text);

    void hideBottomMenu();

    void showBottomMenu();

    void setTitleBarText(String title);

    void notifyQuestionsChanged();

    void showWrongDialog();

    void dismissWrongDialog();

    void nextPage();

    void setCurrentPage(int position);

    void showExitDialog();

    void goBack();

    /**
     * The timer value is read from the view, because the timer runs on the view side.
     */
    int getLeftTime();

    void setCollectState(boolean issave);

    String getWrongText();

    void clearWrongDialog();

    void closePage();

    void setFunctionText(String title);

    /**
     * The time value is read according to type, so both must be passed together.
     */
    void setTimer(ExamBottomMenuNormalView.TimerType type, int time);

    void showLoading(boolean show);

    void setLoadingText(String msg);

    void showSubmitDialog(int totalNum, int doneNum);

    void showTimeOverDialog();

    void hideTopLayout();

    void showModelPopup();
}
