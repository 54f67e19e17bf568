package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.view.custom.OptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * View for question detail.
 */
public interface QuestionDetailCallBack extends BaseCallBack {
    void showLoading();

    /**
     * showIndex, setScore, showCount, showType and showDifficulty each take a View visibility:
     * the presenter shows the explain-mode parts only while answers are explained.
     */
    void showIndex(int visibility);

    void showExplain(ExplainBean explainBean);

    /**
     * The option type decides how options are drawn and selected.
     */
    void showOptionType(OptionView.OptionType optionType);

    void showMessage(String message);

    void showMixContent(ArrayList<ImageTextMixBean> mList);

    void showVideos(List<VideoCommunityListBean> videos);

    /**
     * True in explain mode, where the options only show the right answer and take no input.
     */
    void setEnabled(boolean onlyView);

    /**
     * The text typed into the comment input.
     */
    String getCommentContent();

    void setScore(int visibility);

    void showTitle(String title);

    void showAnswers(ArrayList<AnswerBean> answers);

    void hideLoading();

    void showCount(int visibility);

    void showContent(String content);

    void showExamPoints(ArrayList<ExamPointBean> examPointBeenList);

    void showType(int visibility);

    void showDifficulty(int visibility);
}
