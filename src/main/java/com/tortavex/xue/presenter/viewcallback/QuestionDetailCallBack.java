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
     * Shows this question's position inside its list.
     */
    void showIndex(int index);

    void showExplain(ExplainBean explainBean);

    /**
     * The option type decides how options are drawn and selected.
     */
    void showOptionType(OptionView.OptionType optionType);

    void showMessage(String message);

    void showMixContent(ArrayList<ImageTextMixBean> mList);

    void showVideos(List<VideoCommunityListBean> videos);

    void setEnabled(boolean enabled);

    /**
     * The comment text the user typed.
     */
    String getCommentContent();

    void setScore(int score);

    void showTitle(String title);

    void showAnswers(ArrayList<AnswerBean> answers);

    void hideLoading();

    void showCount(int count);

    void showContent(String content);

    void showExamPoints(ArrayList<ExamPointBean> examPointBeenList);

    /**
     * Type and difficulty are plain ints whose meaning lives in the view.
     */
    void showType(int type);

    void showDifficulty(int difficulty);
}
