/*
 * Shows one question of an exam sheet. It reads the sheet from the ExamPagerDataSupport instance
 * that the factory holds under ExamPagerController's tag, so it shares its data with the pager.
 * readArguments sets which question to show: questionType 0 means a parent question at
 * questionIndex, and 1 means sub-question subIndex inside it. showQuestion then chooses the option
 * style, answers, explanation and which header parts are visible, depending on whether the data
 * support is in explain mode, and records the question id used for comments. Comment listing and
 * posting go through the same data support, while navigation and reload requests go out as event
 * bus messages.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.datacallback.NormalExamDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.contract.NormalExamPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.custom.ExplainView;
import com.tortavex.xue.view.custom.OptionView.OptionType;
import com.tortavex.xue.view.custom.SheetCommentView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class NormalExamController extends BaseController implements NormalExamDataCallBack,
        NormalExamPresenter, ExamCorePointView.OnExamCorePointClick, ExplainView.OnVideoClick,
        SheetCommentView.OnSheetCommentListerner{

    private QuestionDetailCallBack viewCallback;
    private ExamPagerDataSupport dataSupport;
    /**
     * Position in the sheet's qlist, set by readArguments; it is 0 when the argument is absent.
     */
    private int questionIndex = 0;
    /**
     * Index into the parent question's answerdata list, used only when questionType is 1.
     */
    private int subIndex = 0;
    private int questionType = 0;
    /**
     * Set by showQuestion from the answer data and then used to load, write and browse comments;
     * it stays 0 if the question has no answer data.
     */
    private int questionId = 0;

    @Override
    public void attachView(BaseCallBack pageCallback) {
        attachView((QuestionDetailCallBack) pageCallback);
    }

    @Override
    public void detachView(BaseCallBack pageCallback) {
        detachView((QuestionDetailCallBack) pageCallback);
    }

    public void attachView(QuestionDetailCallBack pageCallback) {
        EventBusManager.getInstance().register(this);
        viewCallback = pageCallback;
        // The cast assumes the factory registered an ExamPagerDataSupport under that tag.
        dataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().
                getDataSupportByTag(ExamPagerController.tag);
        // showQuestion must run before the comment request because it is what sets questionId.
        showQuestion();
        dataSupport.requestComment(questionId);//请求视频评论列表
        dataSupport.setDataCallBack(this,String.valueOf(questionId));//设置评论接口监听
    }

    public void detachView(QuestionDetailCallBack pageCallback) {
        // Unregistering stops onMessage from calling into the view after the page is gone.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void netError(int... errCode) {

    }

    private void showQuestion() {
        if(questionType==0){//母题
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null) {
                // questionIndex must lie within qlist, or get throws.
                QuestionBean questionBean = dataSupport.getSheetBean().qlist.get(questionIndex);
                // Types 1 and 6 use single-choice options and types 2 and 3 multi-choice options;
                // types 4, 5 and any other type fall to the else branch, which shows the
                // difficulty instead when explain mode is off.
                if (isChoiceType(questionBean.typeid)) {
                    if (isSingleChoice(questionBean.typeid)) {
                        viewCallback.showOptionType(OptionType.SINGLE_OPTION);
                    } else if (isMultiChoice(questionBean.typeid)) {
                        viewCallback.showOptionType(OptionType.MUTI_OPTION);
                    }
                    // For a parent question, only the first answerdata entry supplies its answers,
                    // id, explanation and exam points.
                    if (questionBean.answerdata != null && questionBean.answerdata.get(0).answer != null) {
                        // In explain mode the options only show the right answer.
                        if(dataSupport.isShowExplain()){
                            viewCallback.setEnabled(true);
                        } else{
                            viewCallback.setEnabled(false);
                        }
                        viewCallback.showAnswers(questionBean.answerdata.get(0).answer);
                    }
                    viewCallback.showDifficulty(View.GONE);
                } else {
                    if(!dataSupport.isShowExplain()){
                        viewCallback.showDifficulty(View.VISIBLE);
                    }
                }
                // Without answer data, questionId keeps its earlier value.
                if (questionBean.answerdata != null) {
                    questionId = questionBean.answerdata.get(0).id;
                }
                viewCallback.showMixContent(questionBean.appcontent);
                viewCallback.showContent(questionBean.typename);
                // Explain mode shows the score, type, index and count; without answer data, the
                // score is hidden again.
                if(dataSupport.isShowExplain()){
                    viewCallback.setScore(View.VISIBLE);
                    viewCallback.showType(View.VISIBLE);
                    viewCallback.showIndex(View.VISIBLE);
                    viewCallback.showCount(View.VISIBLE);
                    if (questionBean.answerdata != null) {
                        viewCallback.showExplain(questionBean.answerdata.get(0).explain);
                        viewCallback.showExamPoints(questionBean.answerdata.get(0).book);
                    } else {
                        viewCallback.setScore(View.GONE);
                    }
                } else{
                    // Outside explain mode, these four header parts are hidden.
                    viewCallback.setScore(View.GONE);
                    viewCallback.showType(View.GONE);
                    viewCallback.showIndex(View.GONE);
                    viewCallback.showCount(View.GONE);
                }
            }
        }else if(questionType==1){//有子题
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null) {
                if(dataSupport.getSheetBean().qlist.get(questionIndex).answerdata!=null){//是否有子题
                    // Here subIndex selects the sub-question; its own typeid, answer and
                    // explanation drive the same display rules as the parent branch, except that
                    // exam points are not shown.
                    AnswerDataBean answerDataBean = dataSupport.getSheetBean().qlist.
                            get(questionIndex).answerdata.get(subIndex);
                    if (isChoiceType(answerDataBean.typeid)) {
                        if (isSingleChoice(answerDataBean.typeid)) {
                            viewCallback.showOptionType(OptionType.SINGLE_OPTION);
                        } else if (isMultiChoice(answerDataBean.typeid)) {
                            viewCallback.showOptionType(OptionType.MUTI_OPTION);
                        }
                        if (answerDataBean.answer != null) {
                            if(dataSupport.isShowExplain()){
                                viewCallback.setEnabled(true);
                            } else{
                                viewCallback.setEnabled(false);
                            }
                            viewCallback.showAnswers(answerDataBean.answer);
                        }
                        viewCallback.showDifficulty(View.GONE);
                    } else {
                        if(!dataSupport.isShowExplain()){
                            viewCallback.showDifficulty(View.VISIBLE);
                        }
                    }
                    viewCallback.showMixContent(answerDataBean.appcontent);
                    viewCallback.showContent(answerDataBean.typename);
                    // In this branch questionId is always refreshed from the sub-question.
                    questionId = answerDataBean.id;
                    if(dataSupport.isShowExplain()){
                        viewCallback.setScore(View.VISIBLE);
                        viewCallback.showType(View.VISIBLE);
                        viewCallback.showIndex(View.VISIBLE);
                        viewCallback.showExplain(answerDataBean.explain);
                        viewCallback.showCount(View.VISIBLE);
                    } else{
                        viewCallback.setScore(View.GONE);
                        viewCallback.showType(View.GONE);
                        viewCallback.showIndex(View.GONE);
                        viewCallback.showCount(View.GONE);
                    }
                }else{
                    // With no sub-questions, only the score is hidden and questionId is left
                    // unchanged.
                    viewCallback.setScore(View.GONE);
                }
            }
        }
    }

    @Override
    public void readArguments(Bundle args) {
        // Missing keys read as 0, which selects the first question as a parent question.
        questionIndex = args.getInt("index");
        subIndex = args.getInt("subindex");
        questionType = args.getInt("type");
    }

    @Override
    public void onNextQuestion() {
        Message message = Message.obtain();
        // Code 5 goes out first and the page-change message second, so subscribers see them in
        // that order.
        message.what = 5;
        EventBusManager.getInstance().post(message);
        sendPageChange();

    }

    @Override
    public void onReload() {
        Message message = Message.obtain();
        message.what = 5;
        // Reload posts only code 5, without any page change.
        EventBusManager.getInstance().post(message);
    }

    private void sendPageChange() {
        if(questionType==0){//母题
            Message message2 = Message.obtain();
            // Parent questions post code 12 with no payload.
            message2.what = 12;
            EventBusManager.getInstance().post(message2);
        }else if(questionType==1){//子题
            Message message1 = Message.obtain();
            // Sub-questions post code 13 with a bundle holding the current index and subindex.
            message1.what = 13;
            Bundle bundle = new Bundle();
            bundle.putInt("index", questionIndex);
            bundle.putInt("subindex", subIndex);
            message1.setData(bundle);
            EventBusManager.getInstance().post(message1);
        }
    }

    @Override
    public void onClickViewMore() {
        //查看更多
        Bundle bundle = new Bundle();
        // The comment page receives the current questionId under the key "qid".
        bundle.putInt("qid", questionId);
        view.startSheetCommentActivity(bundle);
    }

    @Override
    public void onClickPraise(int index) {
        //点赞

    }

    @Override
    public void onCancel() {
        //点击评论
        viewCallback.showLoading();
    }

    @Override
    public void onConfirm() {
        //点击发送
        String content = viewCallback.getCommentContent();
        // Empty or null text is refused with a prompt instead of being sent; the result of a send
        // arrives in setWriteCommentResponse.
        if(!TextUtils.isEmpty(viewCallback.getCommentContent())){
            dataSupport.writeComment(questionId,content);
        }else{
            viewCallback.showMessage(view.getString2(R.string.pleaseinput_string));
        }
    }

    @Override
    public void setCommentResponse(VideoCommunityBean commentBean) {
        // Only a positive state updates the list, and any other response is ignored without a
        // message.
        if (commentBean != null && commentBean.state > 0) {
            //分发更新
            viewCallback.showVideos(commentBean.getRes().getList());
        }
    }

    @Override
    public void setWriteCommentResponse(BaseResponseBean response) {
        if (response != null) {
            // A state of zero or below is a failure and its errmsg is shown. On success the list
            // is requested again for the same questionId, and the loading indicator stays up until
            // onMessage receives code 63.
            if (response.state <= 0) {
                viewCallback.showMessage(response.errmsg);
            } else {
                //重新刷新动态
                viewCallback.showTitle("");
                viewCallback.showLoading();
                viewCallback.showMessage("评论成功");
                dataSupport.requestComment(questionId);
            }
        }
    }

    /**
     * 返回类型所对应的汉字
     * @param typeId
     * @return
     */
    private String getTypeName(int typeId) {
        // Types 1 and 6 share one label, and any id not in the map, such as 0 or 7, returns the
        // fallback label.
        HashMap<Integer, String> typeMap = new HashMap<Integer, String>();
        typeMap.put(1, "单选题");
        typeMap.put(2, "多选题");
        typeMap.put(3, "不定选");
        typeMap.put(4, "填空题");
        typeMap.put(5, "解答题");
        typeMap.put(6, "单选题");
        String type = typeMap.get(typeId) != null?typeMap.get(typeId):"未知题型";
        return type;
    }

    @Override
    public void onClick(ExamPointBean examPoint) {
        //知识点点击进行页面的跳转
        UrlSchemeRouter.handleScheme(view, examPoint.url,null);
    }

    @Override
    public void onClick(String videoPath) {
        //视频播放
        if(TextUtils.isEmpty(videoPath)){
            // An empty or null path shows an error without starting playback.
            viewCallback.showMessage("视频错误");
        }else{
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().sheet != null) {
                // Only allow equal to 1 opens the player, passing the path and the sheet title;
                // when there is no sheet at all, nothing happens.
                if(dataSupport.getSheetBean().sheet.allow==1){
                    //如果有权限就看，否则就不看
                    Bundle bundle = new Bundle();
                    bundle.putString("path", videoPath);
                    bundle.putString("name", dataSupport.getSheetBean().sheet.title);
                    view.startVideoPlayFullScreenActivity(bundle);
                }else{
                    viewCallback.showMessage("没有权限查看，请购买");
                }
            }
        }
    }

    /**
     * 显示题目的提示内容
     */
    public void showAppContent(){
        // Unlike showQuestion, this redraws only the mixed content, using the same index rules.
        if(questionType==0){//母题
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null) {
                QuestionBean questionBean = dataSupport.getSheetBean().qlist.get(questionIndex);
                viewCallback.showMixContent(questionBean.appcontent);
            }
        }else if(questionType==1){//有子题
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null
                    && dataSupport.getSheetBean().qlist.get(questionIndex).answerdata != null) {
                AnswerDataBean answerDataBean = dataSupport.getSheetBean().qlist.
                        get(questionIndex).answerdata.get(subIndex);
                viewCallback.showMixContent(answerDataBean.appcontent);
            }
        }
    }

    @Subscribe
    public void onMessage(Message messageEvent) {
        switch (messageEvent.what) {
            // Code 63 only hides the loading indicator, and all other codes are ignored.
            case 63:
                viewCallback.hideLoading();
                break;
        }
    }

    private boolean isSingleChoice(int typeId) {
        return (typeId == 1 || typeId == 6);
    }

    private boolean isMultiChoice(int typeId) {
        return (typeId == 2 || typeId == 3);
    }

    /**
     * The single-choice and multi-choice checks together cover exactly the ids accepted here.
     */
    private boolean isChoiceType(int typeId) {
        return (typeId == 1 || typeId == 2 || typeId == 3 || typeId == 6);
    }
}
