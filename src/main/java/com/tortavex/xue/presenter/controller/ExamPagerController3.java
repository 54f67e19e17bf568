/*
 * Drives one page of an exam's answer view. Each instance is bound to a question index from its
 * arguments, reads the shared sheet from the data support registered under ExamPagerController's
 * tag, and draws that question's images, type name and answer list. It works with other screens
 * through the event bus: it reacts to refresh, clear, selection and answer-index messages, and it
 * posts favourite-state, answer-number and next-question messages. parseArguments must run before
 * bindView, because bindView draws the question at index straight away.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.contract.ExamPagerContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.AnswerCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

public class ExamPagerController3 extends BaseController implements ViewPager.OnPageChangeListener, ExamPagerContract {
    private ExamPagerDataSupport dataSupport = null;
    private AnswerCallBack viewCallBack = null;
    /**
     * Position of this page's question in the sheet's qlist; it stays 0 until parseArguments sets
     * it.
     */
    private int index = 0;

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((AnswerCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((AnswerCallBack) callBack);
    }

    /**
     * **退出界面**
     */
    public void unbindView(AnswerCallBack callBack) {
        this.viewCallBack = null;
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * **进入界面**
     */
    public void bindView(AnswerCallBack callBack) {
        this.viewCallBack = callBack;
        // The data support is shared with the other pages rather than created here, so resetting
        // its current sub index to 0 affects all of them.
        dataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(ExamPagerController.tag);
        dataSupport.setCurrentSelectSubIndex(0);
        EventBusManager.getInstance().register(this);
        showQuestion();
    }


    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        index = arguments.getInt("index");
    }


    private void showQuestion() {
        // Returns without drawing while the sheet or its question list is not loaded.
        if (this.dataSupport.getSheetBean() == null || this.dataSupport.getSheetBean().qlist == null)
            return;

        QuestionBean qb = this.dataSupport.getSheetBean().qlist.get(index);
        this.viewCallBack.showAnswerImages(qb.appcontent);
        this.viewCallBack.showAnswerMessage(qb.getTypename());
        viewCallBack.showAnswerList(qb.answerdata,index);
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is an answer position inside this question; it is stored as the current sub index
        // and passed to both updates as the answer index.
        dataSupport.setCurrentSelectSubIndex(arg0);
        updateFavoriteState(arg0);
        updateAnswerIndex(arg0);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    void updateFavoriteState(int index) {
        // The question is taken from the data support's current select index, not from this page's
        // index field; nothing is posted when that question has no answers.
        QuestionBean qb = this.dataSupport.getSheetBean().qlist.get(this.dataSupport.getCurrentSelectIndex());
        Message msg = Message.obtain();
        if (qb.answerdata == null || qb.answerdata.size() < 1)
            return;
        // 1006: answer is collected, 1007: not collected
        if (index >= qb.answerdata.size() || qb.answerdata.get(index) == null)
            msg.what = 1007;
        else if (qb.answerdata.get(index).iscollect)
            msg.what = 1006;
        else
            msg.what = 1007;
        EventBusManager.getInstance().post(msg);
    }

    void updateAnswerIndex(int position) {
        // Stops without posting when the current select index is past the end of the question
        // list.
        if (this.dataSupport.getCurrentSelectIndex() >=this.dataSupport.getSheetBean().qlist.size()) return;

        QuestionBean qb = this.dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex());
        Message msg = Message.obtain();

        // update the displayed answer number
        msg.what = 1010;
        Bundle bundle = new Bundle();
        // An answer at position 2 whose num is 5 posts index 5; a null answer or null answerdata
        // posts 0.
        if (qb.answerdata != null) {
            if (position < qb.answerdata.size()){
                if (qb.answerdata.get(position) !=null){
                    bundle.putInt("index", qb.answerdata.get(position).num);
                }else
                    bundle.putInt("index", 0);
            }

        } else
            bundle.putInt("index", 0);
        msg.setData(bundle);
        EventBusManager.getInstance().post(msg);
    }


    @Subscribe
    public void onMessage(Message msg) {
        Bundle bundle=null;
        switch (msg.what) {
            case 10:
            case 11:
                viewCallBack.refreshAnswers();
                break;
            case 63:
                viewCallBack.clearAnswers();
                break;
            case 1012:
                bundle=msg.getData();
                int answerIndex=bundle.getInt("index",0);
                // Only the page whose question index matches reacts, and it uses the view's answer
                // count as the answer position.
                if (index==answerIndex){
                    updateAnswerIndex(viewCallBack.getAnswerCount());
                    updateFavoriteState(viewCallBack.getAnswerCount());
                }
                break;
            case 13://选择答案
                bundle = msg.getData();
                int _index = bundle.getInt("index");
                if (index == _index) {
                    viewCallBack.hideAnswers();
                    // With 4 answers, choosing subindex 3 (the last) posts message 12 so the pager
                    // moves on.
                    if (bundle.getInt("subindex") == this.dataSupport.getSheetBean().qlist.get(_index).answerdata.size() - 1) {
                        // last answer selected: go on to the next question
                        Message message = Message.obtain();
                        message.what = 12;
                        EventBusManager.getInstance().post(message);
                    }
                }
                break;
            case 1005:
                bundle = msg.getData();
                // Both values arrive one-based and are turned into zero-based ones: index 2 with
                // subindex 1 selects answer 0 on the page whose index is 1.
                int subIndex = bundle.getInt("subindex") - 1;
                int selectIndex = bundle.getInt("index") - 1;
                if (selectIndex == index)
                    viewCallBack.selectAnswer(subIndex);

            default:
                break;
        }
    }

    /**
     * Redraws only the question images, with the same guard against an unloaded sheet as
     * showQuestion.
     */
    public void showQuestionContent() {
        if (this.dataSupport.getSheetBean() == null || this.dataSupport.getSheetBean().qlist == null)
            return;

        QuestionBean qb = this.dataSupport.getSheetBean().qlist.get(index);
        this.viewCallBack.showAnswerImages(qb.appcontent);
    }
}
