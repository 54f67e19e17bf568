/*
 * Controls the my-questions screen. It loads the subjects together with the first page of all the
 * user's questions, shows one page per subject and starts the ask form in the subject of the page
 * on screen. The data support is taken from DataSupportFactory by DATA_SUPPORT_TAG instead of
 * being created here. detachView unregisters from the event bus and clears that tag. Event 1013,
 * posted by MyQADetailController after a follow-up, moves the pager to the page of that subject.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyQAResponseBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.datacallback.MyQADataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.MyQADataSupport;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyQAView;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 我的答疑页面的控制器：取回科目，每个科目一页；提问时带上当前页的科目
 */
public class MyQAController extends BaseController implements MyQADataCallBack {

    /**
     * The tag of the data support that this screen and its subject pages share.
     */
    public static final String DATA_SUPPORT_TAG = MyQAController.class.getSimpleName();

    private MyQAView myQAView;
    private MyQADataSupport dataSupport;

    @Override
    public void attachView(BaseCallBack callBack) {
        attachView((MyQAView) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        detachView((MyQAView) callBack);
    }

    public void attachView(MyQAView view) {
        myQAView = view;
        // The cast relies on the factory returning a MyQADataSupport for this tag.
        dataSupport = (MyQADataSupport) DataSupportFactory.getInstance().getDataSupportByTag(DATA_SUPPORT_TAG);
        dataSupport.setDataCallBack(this, DATA_SUPPORT_TAG);
        // Registered so handleMessage receives events; detachView unregisters, so attach and
        // detach come in pairs.
        EventBusManager.getInstance().register(this);
    }

    public void detachView(MyQAView view) {
        EventBusManager.getInstance().unregister(this);
        // The shared support is removed from the factory only after this controller stops
        // receiving events.
        DataSupportFactory.getInstance().clearDataSupportByTag(DATA_SUPPORT_TAG);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void setViewBridge(ActivityNavigator activityNavigator) {
        setView(activityNavigator);
    }

    /**
     * Loads the subjects, and with them the first page of all my questions.
     */
    public void initData(Intent intent) {
        myQAView.onStateChanged(BaseCallBack.State.Lodding);
        // Key 0 is the same unfiltered-list key that setResponse clears and fills.
        dataSupport.requestData(0, true);
    }

    @Override
    public void setResponse(MyQAResponseBean response, boolean isClear) {
        if (response == null) {
            myQAView.onStateChanged(BaseCallBack.State.Error);
            return;
        }
        // A state of 0 or below is a server refusal: its errmsg is shown and the page turns to the
        // error state.
        if (response.state <= 0) {
            myQAView.showToast(response.errmsg);
            myQAView.onStateChanged(BaseCallBack.State.Error);
            return;
        }
        // Without a subject there is no page to show and nothing to ask in.
        if (response.res == null || response.res.subject == null || response.res.subject.size() == 0) {
            myQAView.hideAddButton();
            myQAView.onStateChanged(BaseCallBack.State.NoData);
            return;
        }
        // Stored so that askQuestion and handleMessage can turn a page index into a subject and
        // back.
        dataSupport.setSubjectBeans(response.res.subject);
        // sid 0 holds the unfiltered list.
        if (isClear) {
            // The old list is dropped only when isClear is set; otherwise putData gets the new
            // items with the old ones still held.
            dataSupport.clearData(0);
        }
        if (response.res.list != null) {
            dataSupport.putData(0, response.res.list);
        }
        myQAView.showSubjects(dataSupport.getSubjectBeans());
        myQAView.onStateChanged(BaseCallBack.State.Success);
    }

    @Override
    public void netError(int... state) {
        myQAView.showToast(view.getString2(R.string.net_error));
        myQAView.onStateChanged(BaseCallBack.State.Error);
    }

    /**
     * 提问：问题的科目是当前页的科目
     */
    public void askQuestion() {
        ArrayList<MyQAResponseBean.SubjectBean> subjects = dataSupport.getSubjectBeans();
        if (subjects == null || subjects.size() == 0) {
            return;
        }
        // The page index is used as the subject index, so page 2 asks in subjects.get(2).
        MyQAResponseBean.SubjectBean current = subjects.get(myQAView.getCurrentPage());
        QuestionListResponseBean.SubjectBean subject = new QuestionListResponseBean.SubjectBean();
        subject.id = current.id;
        subject.name = current.name;
        ArrayList<QuestionListResponseBean.SubjectBean> list = new ArrayList<>();
        list.add(subject);
        Bundle bundle = new Bundle();
        // The chosen subject is copied from the MyQA bean into the QuestionListResponseBean type
        // and put in the bundle as a one-item list with type 1.
        bundle.putInt("type", 1);
        bundle.putSerializable("list", list);
        view.startErrorCollectionActivity(bundle);
    }

    /**
     * Event 1013 follows a question added in the subject arg1; its page is shown.
     */
    @Subscribe
    public void handleMessage(Message msg) {
        if (msg.what == 1013) {
            ArrayList<MyQAResponseBean.SubjectBean> subjects = dataSupport.getSubjectBeans();
            // A linear search for the subject whose id equals arg1: with ids 3, 7 and 9 and arg1
            // 7, page 1 is shown. No match leaves the page unchanged.
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).id == msg.arg1) {
                    myQAView.setCurrentPage(i);
                    break;
                }
            }
        }
    }
}
