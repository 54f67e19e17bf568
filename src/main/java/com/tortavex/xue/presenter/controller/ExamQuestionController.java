/*
 * Shows a single question of an exam sheet whose data is already held by the exam pager's shared
 * data support. readArguments stores the page index; attachView then registers on the event bus,
 * looks up the shared support and immediately shows that question's type name and intro, so
 * readArguments must come first or index stays 0.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.contract.ExamPagerContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ToastCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

public class ExamQuestionController extends BaseController implements ExamPagerContract {

    private ToastCallBack questionView;

    private int index;
    private ExamPagerDataSupport dataSupport;

    @Override
    public void setView(ActivityNavigator view) {
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((ToastCallBack) callBack);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((ToastCallBack) callBack);
    }

    public void bindView(ToastCallBack callBack) {
        EventBusManager.getInstance().register(this);
        this.questionView = callBack;
        // Fetched by ExamPagerController's tag from the factory, so the sheet loaded there is
        // reused here instead of requested again.
        dataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(ExamPagerController.tag);
        showQuestion();
    }

    public void unbindView(ToastCallBack callBack) {
        // Pairs with the register call in bindView so this page stops receiving bus events.
        EventBusManager.getInstance().unregister(this);
    }

    private void showQuestion() {

        // Returns silently when no sheet or an empty list exists; an index past the end still
        // throws.
        if (dataSupport.getSheetBean() == null || dataSupport.getSheetBean().qlist == null ||
                dataSupport.getSheetBean().qlist.size() == 0) {
            return;
        }

        QuestionBean questionBean = dataSupport.getSheetBean().qlist.get(index);
        if (questionBean != null) {
            questionView.showMessage(questionBean.typename);
            questionView.showToast(questionBean.intro);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        index = bundle.getInt("index");
    }

    @Subscribe
    public void onEvent(Message msg) {
        // Only message code 63 is handled; every other code is ignored.
        if (msg.what == 63) {
            questionView.showLoading();
        }
    }
}
