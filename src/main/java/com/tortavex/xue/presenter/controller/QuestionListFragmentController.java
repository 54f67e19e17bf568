/*
 * Loads and pages one question list, either everyone's or the user's, for one subject or all,
 * keeping the pages in a QuestionDataSupport cache keyed by sid and type. readArguments and
 * setView must run before attachView, because attachView registers the data callback under those
 * keys, subscribes to the event bus and starts the first refresh at once; detachView unsubscribes.
 * Each response is merged into the cache, skip moves to the cached count and the whole cached list
 * goes to the view.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionItemBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.datacallback.QuestionListDataCallBack;
import com.tortavex.xue.model.datasupport.QuestionDataSupport;
import com.tortavex.xue.presenter.contract.QuestionListContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.QuestionActivity;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.tortavex.xue.view.listener.OnItemClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 问答列表页面的控制器：type "0" 是所有人的问题，其他是我的问题；sid 0 是所有科目
 */
public class QuestionListFragmentController extends BaseController implements QuestionListDataCallBack,
        QuestionListContract, OnItemClick, OnCompleteListener {

    // 每页条数
    private static final int PAGE_SIZE = 20;

    private QuestionListCallBack listView;
    private QuestionDataSupport dataSupport;
    private String type = "0";
    private int sid = 0;
    /**
     * Offset for the next loadMore: 0 after refresh, then the number of cached items after each
     * response.
     */
    private int skip = 0;
    /**
     * Subjects from the last response that carried any; a response without them keeps the old
     * ones.
     */
    private ArrayList<QuestionListResponseBean.SubjectBean> subjects = null;

    @Override
    public void readArguments(Bundle arguments) {
        type = arguments.getString("type");
        // An absent sid reads as 0, the all-subjects list.
        sid = arguments.getInt("sid");
    }

    public String getListType() {
        return type;
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        listView = (QuestionListCallBack) callBack;
        // Under QuestionActivity the lists share its data support, which also keeps the address
        // of the ask page.
        if (listView.getActivity2() instanceof QuestionActivity) {
            dataSupport = ((QuestionActivity) listView.getActivity2()).getDataSupport();
        } else {
            dataSupport = new QuestionDataSupport();
        }
        dataSupport.setDataCallBack(this, String.valueOf(sid), type);
        EventBusManager.getInstance().register(this);
        listView.showState(BaseCallBack.State.Lodding);
        refresh();
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    public void refresh() {
        skip = 0;
        // isClear true makes setResponse drop the cached list before adding the first page.
        dataSupport.requestData(type, sid, skip, true, type);
    }

    public void loadMore() {
        dataSupport.requestData(type, sid, skip, false, type);
    }

    @Override
    public void setResponse(QuestionListResponseBean response, boolean isClear, int returnSid) {
        listView.showLoading();
        if (response == null || response.res == null) {
            listView.showState(BaseCallBack.State.Error);
            return;
        }
        if (response.state <= 0) {
            listView.showMessage(response.errmsg);
            listView.showState(BaseCallBack.State.Error);
            return;
        }
        if (response.res.subject != null) {
            subjects = response.res.subject;
            dataSupport.setSubjectBeans(response.res.subject, type);
        }
        dataSupport.setBuyedSubjectBean(response.res.allowadd);
        dataSupport.setUrl(response.res.url);

        ArrayList<QuestionItemBean> page = response.res.list != null ? response.res.list : new ArrayList<QuestionItemBean>();
        if (isClear) {
            dataSupport.clearData(sid, type);
        }
        dataSupport.putData(sid, page, type);
        // The cache keeps one list per sid, which the adapter holds.
        ArrayList<QuestionItemBean> data = dataSupport.getData(sid, type);
        // For example a refresh that returns 20 items sets skip to 20; a loadMore then returning 7
        // makes it 27, and since 7 is under PAGE_SIZE the loading is hidden and the no-more
        // message shown.
        skip = data.size();
        listView.showQuestions(data);
        if (data.size() == 0) {
            listView.showEmpty();
            listView.showState(BaseCallBack.State.NoData);
        } else {
            listView.showState(BaseCallBack.State.Success);
        }
        if (page.size() < PAGE_SIZE) {
            listView.hideLoading();
            // After a refresh a short page hides the loading quietly; only a short later page
            // tells the user there is no more.
            if (!isClear) {
                listView.showMessage(view.getString2(R.string.nomore_string));
            }
        }
    }

    @Override
    public void netError(int... state) {
        listView.showLoading();
        listView.showMessage(view.getString2(R.string.net_error));
        // A failed load keeps a list already cached on screen and only switches to the error state
        // when nothing is cached for this sid and type.
        if (dataSupport.getData(sid, type) == null) {
            listView.showState(BaseCallBack.State.Error);
        }
    }

    /**
     * My questions open in the answer thread, where I can follow up; the others' in the question
     * detail.
     */
    @Override
    public void onClick(int index) {
        // The index is a position in the same cached list the view was given.
        QuestionItemBean bean = dataSupport.getData(sid, type).get(index);
        Bundle bundle = new Bundle();
        bundle.putInt("sid", bean.sid);
        bundle.putInt("aid", bean.id);
        if (type.equals("0")) {
            view.startQuestionDetailActivity(bundle);
        } else {
            view.startDetail(bundle);
        }
    }

    /**
     * 提问：科目是本页的科目，所有科目的页给出全部科目
     */
    public void onAddQuestion() {
        ArrayList<QuestionListResponseBean.SubjectBean> list = new ArrayList<>();
        if (subjects != null) {
            for (QuestionListResponseBean.SubjectBean subject : subjects) {
                // For example with sid 3 only the subject whose id is 3 is passed; with sid 0 all
                // kept subjects; with none kept, an empty list.
                if (sid == 0 || subject.id == sid) {
                    list.add(subject);
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("list", list);
        view.startErrorCollectionActivity(bundle);
    }

    @Override
    public void onComplete() {
        listView.showState(BaseCallBack.State.Lodding);
        refresh();
    }

    /**
     * Event 1013 follows a question added in the subject arg1; that list and the all-subjects
     * list reload.
     */
    @Subscribe
    public void handleMessage(Message msg) {
        // For example an event with arg1 3 reloads the lists with sid 3 and sid 0, but not the one
        // with sid 5.
        if (msg.what == 1013 && (msg.arg1 == sid || sid == 0)) {
            refresh();
        }
    }
}
