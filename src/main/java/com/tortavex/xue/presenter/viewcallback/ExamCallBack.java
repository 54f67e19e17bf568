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

    /**
     * Shows the loading view while exam data is fetched, before questions are shown.
     */
    void showExamLoading();

    /**
     * Moves the view to the question at this index, and getCurrentIndex reads that position back.
     */
    void showQuestionIndex(int index);

    /**
     * Progress display; current is meant to stay within total.
     */
    void showProgress(int current, int total);

    void showSheetInfo(SheetInfoBean infoBean);

    void showMenu(ExamBottomMenuNormalView.MenuType menuType);

    /**
     * The time value is read according to timerType, so both must be passed together.
     */
    void showTimer(ExamBottomMenuNormalView.TimerType timerType, int time);

    void showQuestions(ArrayList<QuestionBean> questionBeanArrayList);

    /**
     * isErrorState switches the answer card to marking wrong answers instead of plain progress.
     */
    void showAnswerCard(ArrayList<AnswerCardNumBean> numBeanArrayList, boolean isErrorState);

    void setSubmitEnabled(boolean enabled);

    void showMessage(String message);

    void hideLoading();

    /**
     * Changes the state of the single question at this position without reloading the list.
     */
    void updateQuestionState(int position, int state);

    void showTitle(String title);

    void setFavorite(boolean favorite);

    void hideMenu();

    void showAnswer(String answer);

    void showSubmitDialog();

    void showNote(String details);

    void showExit();

    void showHint(String details);

    void showReport();

    void showAnalysis();

    void showCollect();

    void showClear();

    void showHistoryRecord();

    void showSetting();

    void showPause();

    /**
     * Lets the presenter read the page the user is on, because swiping changes it on the view
     * side.
     */
    int getCurrentIndex();

    /**
     * The exam id comes from the view, so it must be set before the presenter asks for it.
     */
    String getExamId();

    void showResume();

    void showStart();

    void showFinish();

    void showRestart();
}
