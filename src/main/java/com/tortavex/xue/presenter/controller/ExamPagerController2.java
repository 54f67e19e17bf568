/*
 * Presenter for an exam answer card. It reads the sheet held by the shared ExamPagerDataSupport
 * and turns its questions into AnswerCardNumBean items: section headers with type 1 and answer
 * cells with type 0. The card list lives in the data support and is rebuilt on bind and on each
 * bus message with what 5. Submitting counts unanswered cells, builds the answer string and time
 * value, and commits through the data support. A successful response opens the exam report and
 * posts two bus messages. setCommitResponse and netError return early once unbindView has dropped
 * the view.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datacallback.AnswerCardDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.contract.ExamPagerContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.AnswerCardCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.listener.OnPageSelectListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

public class ExamPagerController2 extends BaseController implements
        AnswerCardDataCallBack, ExamPagerContract, OnPageSelectListener {

    private AnswerCardCallBack viewCallBack;
    private ExamPagerDataSupport dataSupport;

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((AnswerCardCallBack) callBack);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((AnswerCardCallBack) callBack);
    }

    public void bindView(AnswerCardCallBack callBack) {
        viewCallBack = callBack;
        // The data support comes from DataSupportFactory under ExamPagerController's tag, so this
        // controller works on the same sheet, answers and timer as any other holder of that
        // instance.
        dataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(ExamPagerController.tag);
        dataSupport.setDataCallBack(this, "");
        // The card is built and shown once on bind, before this controller subscribes to the bus.
        refreshAnswerCards();
        // Registration lets Otto deliver posted Message objects to onMessage, and unbindView
        // undoes it.
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(AnswerCardCallBack callBack) {
        // The controller unregisters before it clears viewCallBack, so onMessage, which has no
        // null check, stops receiving messages first.
        EventBusManager.getInstance().unregister(this);
        viewCallBack = null;
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    void refreshAnswerCards() {
        buildAnswerCardList();
        viewCallBack.showAnswerCard(dataSupport.getAnswerCardNumBeans());
    }

    /**
     * 判断某题是否正确
     */
    public boolean isAnswerCorrect(ArrayList<AnswerBean> answers) {
        // A sub-question counts as right only when the selected options are exactly those with
        // state 1. Leaving a state-1 option unselected, or selecting any other option, gives
        // false. For example, A (state 1, selected) and B (state 0, unselected) give true, and
        // selecting B as well gives false. An empty list gives true.
        for (AnswerBean answerBean : answers) {
            if (answerBean.state == 1) {
                if (!answerBean.isSelect) {
                    return false;
                }
            } else {
                if (answerBean.isSelect) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void checkBeforeSubmit() {
        // counts[0] counts answer cells (type 0) and counts[1] counts the unanswered ones among
        // them. Header cells are not counted.
        int[] counts = {0, 0};
        if (null == dataSupport.getAnswerCardNumBeans())
            return;
        for (AnswerCardNumBean answerCardNumBean : dataSupport.getAnswerCardNumBeans()) {
            if (answerCardNumBean.type == 0) {
                counts[0]++;
                // A cell with null content ends the check without submitting and without showing
                // progress.
                if (null == answerCardNumBean.content)
                    return;
                if (answerCardNumBean.content.equals(AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE))
                    counts[1]++;
            }
        }
        // If no cells are unanswered, the exam is submitted at once. Otherwise the view gets both
        // counts: 20 cells with 3 unanswered calls showProgress(20, 3).
        if (counts[1] == 0) {
            submitExam();
        } else viewCallBack.showProgress(counts[0], counts[1]);
    }

    public void submitExam() {
        int id = dataSupport.getSheetBean().sheet.id;
        int sid = dataSupport.getSheetBean().sheet.sid;
        // For a countdown sheet the submitted value becomes timers * 60 minus the counter. For
        // example, timers 30 and a counter of 600 give 1800 - 600 = 1200.
        long timerCount = dataSupport.getTimerCount();
        // 倒计时考试需要今剩余时间提交
        if (dataSupport.getSheetBean().sheet.countdown == 1) {
            timerCount = dataSupport.getSheetBean().sheet.timers * 60 - timerCount;
        }

        String answers = buildAnswerString();
        // The database stores the raw counter, not the adjusted value above, keyed by the sheet id
        // as a string.
        DBManager.setExamTime(String.valueOf(id), (int) dataSupport.getTimerCount());
        dataSupport.commitResult(id, sid, timerCount, answers, 1);
    }

    @Override
    public void buildAnswerCardList() {
        // The list is cleared before the null checks, so a missing sheet or question list leaves
        // an empty card.
        dataSupport.getAnswerCardNumBeans().clear();
        if (null == dataSupport.getSheetBean() || null == dataSupport.getSheetBean().qlist) return;
        for (QuestionBean questionBean : dataSupport.getSheetBean().qlist) {
            // split 0 or 1 produces answer cells and split 3 produces a header titled with
            // typename. Any other split adds nothing.
            if (questionBean.split == 0 || questionBean.split == 1) {
                // A question with no answer data still takes one unanswered cell, with no index or
                // title set.
                if (null == questionBean.answerdata) {
                    AnswerCardNumBean answerCardNumBean = new AnswerCardNumBean();
                    answerCardNumBean.type = 0;
                    answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                    dataSupport.getAnswerCardNumBeans().add(answerCardNumBean);
                } else {
                    for (AnswerDataBean answerDataBean : questionBean.answerdata) {
                        boolean isSelect = false;
                        boolean isCorrect = false;
                        // isSelect becomes true if any option is chosen. Correctness is evaluated
                        // only for answered sub-questions, and a null option list counts as
                        // unanswered.
                        if (null != answerDataBean.answer) {
                            for (AnswerBean bean : answerDataBean.answer) {
                                if (bean.isSelect) isSelect = true;
                            }
                            if (isSelect) {
                                isCorrect = isAnswerCorrect(answerDataBean.answer);
                            }
                        }
                        AnswerCardNumBean answerCardNumBean = new AnswerCardNumBean();
                        answerCardNumBean.type = 0;
                        answerCardNumBean.title = "";
                        answerCardNumBean.index = answerDataBean.num;
                        // When explanations are shown, a cell is marked RIGHT, WRONG or
                        // UNCOMPLETE. Otherwise it is marked only COMPLETE or UNCOMPLETE.
                        if (dataSupport.isShowExplain()) {
                            if (isSelect) {
                                if (isCorrect)
                                    answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.RIGHT;
                                else
                                    answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.WRONG;
                            } else
                                answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                        } else {
                            if (isSelect)
                                answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.COMPLETE;
                            else
                                answerCardNumBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                        }
                        dataSupport.getAnswerCardNumBeans().add(answerCardNumBean);
                    }
                }
            } else if (questionBean.split == 3) {
                AnswerCardNumBean answerCardNumBean = new AnswerCardNumBean();
                answerCardNumBean.type = 1;
                answerCardNumBean.title = questionBean.typename;
                dataSupport.getAnswerCardNumBeans().add(answerCardNumBean);
            }

        }
    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onPageSelected2(int index) {
        // A page change is forwarded on the bus as what 1004, with the page index under "index".
        // This controller's onMessage does not handle 1004.
        Message message = Message.obtain();
        message.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        message.setData(bundle);
        EventBusManager.getInstance().post(message);
    }

    @Subscribe
    public void onMessage(Message message) {
        // what 5 rebuilds and redisplays the card, and what 63 shows loading. Any other value is
        // ignored.
        switch (message.what) {
            case 5:
                buildAnswerCardList();
                viewCallBack.showAnswerCard(dataSupport.getAnswerCardNumBeans());
                break;

            case 63:
                viewCallBack.showLoading();
                break;
        }
    }

    /**
     * Groups selected option ids by their qid in the data support's result map and joins them as
     * qid_id|id entries separated by commas, in the map's iteration order. For example, qid 7 with
     * ids 2 and 5 and qid 9 with id 1 give "7_2|5,9_1".
     */
    private String buildResultString() {
        // The shared map is cleared first so entries from an earlier build do not carry over.
        dataSupport.getResultMap().clear();
        for (QuestionBean questionBean : dataSupport.getSheetBean().qlist) {
            if (null == questionBean.answerdata) continue;
            for (AnswerDataBean answerData : questionBean.answerdata) {
                if (null == answerData.answer) continue;
                for (AnswerBean answerBean : answerData.answer) {
                    if (answerBean.isSelect) {
                        if (null != dataSupport.getResultMap().get(answerBean.qid)) {
                            dataSupport.getResultMap().get(answerBean.qid).add(answerBean.id);
                        } else {
                            ArrayList<Integer> strings = new ArrayList<>();
                            strings.add(answerBean.id);
                            dataSupport.getResultMap().put(answerBean.qid, strings);
                        }
                    }
                }
            }
        }
        String results = "";
        for (Map.Entry<Integer, ArrayList<Integer>> entry : dataSupport.getResultMap().entrySet()) {
            String value = "";
            for (int answer : entry.getValue()) {
                value += answer + "|";
            }
            // Each map entry holds at least one id, so value always ends with a "|" to drop.
            value = value.substring(0, value.length() - 1);
            results += entry.getKey() + "_" + value + ",";
        }
        // The trailing comma is cut only when at least one entry was written.
        if (results.length() != 0)
            results = results.substring(0, results.length() - 1);
        return results;
    }

    public String buildAnswerString() {
        String results = "";
        for (QuestionBean questionBean : dataSupport.getSheetBean().qlist) {
            if (null == questionBean.answerdata)
                continue;
            for (AnswerDataBean answerData : questionBean.answerdata) {
                if (null == answerData.answer)
                    continue;
                for (AnswerBean answerBean : answerData.answer) {
                    if (answerBean.isSelect) {
                        // Each selected option adds one entry of the form
                        // answerDataId_optionId|optionTitle_typeId. For example, sub-question 12
                        // with option 40 titled A of type 3 gives "12_40|A_3".
                        String s = answerData.id + "_" + answerBean.id + "|" + answerBean.title
                                + "_" + answerData.typeid;
                        results += s + ",";
                    }
                }
            }
        }
        // With no selections, results is returned untrimmed. Otherwise the last comma is removed.
        if (TextUtils.isEmpty(results))
            return results;
        return results.substring(0, results.length() - 1);
    }

    @Override
    public void setCommitResponse(BaseResponseBean responseBean) {
        // A response that arrives after unbindView is ignored.
        if (viewCallBack == null)
            return;
        if (responseBean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
            return;
        }
        // A state of zero or below shows errmsg. The else-if condition that follows always holds
        // when it is reached.
        if (responseBean.state <= 0) {
            viewCallBack.showMessage(responseBean.errmsg);
        } else if (responseBean.state > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(ExamPagerController.sheetIdKey, dataSupport.getSheetBean().sheet.id);
            bundle.putInt("type", dataSupport.getSheetBean().sheet.countdown);
            // On success the report opens with the sheet id and the countdown flag. Then what 1009
            // is posted, followed by what 1011 carrying sheetid and sid.
            view.startExamReportActivity(bundle);
            Message message = Message.obtain();
            message.what = 1009;
            EventBusManager.getInstance().post(message);

            Message message1 = Message.obtain();
            message1.what = 1011;
            Bundle bundle1 = new Bundle();
            bundle1.putInt("sheetid", dataSupport.getSheetBean().sheet.id);
            bundle1.putInt("sid", dataSupport.getSheetBean().sheet.sid);
            message1.setData(bundle1);
            EventBusManager.getInstance().post(message1);
        }
    }

    @Override
    public void netError(int... errorCode) {
        if (viewCallBack != null)
            viewCallBack.showMessage(view.getString2(R.string.net_error));
    }
}
