package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;

import java.util.ArrayList;

/**
 * Answer callback
 */
public interface AnswerCallBack extends BaseCallBack {
    /**
     * The sub-questions of the material question at index; each sub-question page gets index.
     */
    void showAnswerList(ArrayList<AnswerDataBean> questions, int index);
    void selectAnswer(int position);
    void refreshAnswers();
    void showAnswerImages(ArrayList<ImageTextMixBean> images);
    void hideAnswers();
    void showAnswerMessage(String message);
    void clearAnswers();
    /**
     * Read back from the view, so the count reflects what the view holds.
     */
    int getAnswerCount();
}
