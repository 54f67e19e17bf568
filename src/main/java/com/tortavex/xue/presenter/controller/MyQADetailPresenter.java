/*
 * Drives a Q&A detail screen. readIntent stores the category id, an allow flag and a required
 * score from the Intent, and start then requests page 0 and shows the loading state. setResponse
 * replaces the cached list, shows it with the info block and enables the add action only when
 * allowed and the info state is "1". onAddClick checks the user's score before opening the
 * error-collection screen for the subject and the last item. readIntent must run before start,
 * which reads categoryId and requiredScore.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.model.bean.MyQADetailResponseBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.datacallback.MyQADetailDataCallBack;
import com.tortavex.xue.model.datasupport.MyQADetailDataSupport;
import com.tortavex.xue.presenter.contract.MyQADetailResponseListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QADetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnTextSelectListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的问答详情页面的控制器
 */

public class MyQADetailPresenter extends BaseController implements MyQADetailDataCallBack,
        MyQADetailResponseListener,OnTextSelectListener {
    /**
     * These are defaults until readIntent runs. Its own fallbacks differ: allowAdd becomes false
     * if the extra is missing, and requiredScore becomes null.
     */
    private int categoryId = 0;
    private int page = 0;
    private boolean allowAdd = true;
    private String requiredScore = "";

    private MyQADetailDataSupport dataSupport;
    private QADetailCallBack detailView;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        start((QADetailCallBack) baseCallBack);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        stop((QADetailCallBack) baseCallBack);
    }

    public void start(QADetailCallBack b) {
        this.detailView = b;
        dataSupport = new MyQADetailDataSupport(this);
        // The request goes out before bus registration and before the loading state is shown.
        dataSupport.requestData(categoryId, page);
        detailView.showState(BaseCallBack.State.Lodding);
        EventBusManager.getInstance().register(this); // 注册事件
        // Concatenation turns a null score into the text "null" rather than throwing.
        b.showToast(""+requiredScore+"");
    }

    public void stop(QADetailCallBack b) {
        EventBusManager.getInstance().unregister(this);// 取消注册事件
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void readIntent(Intent b) {
        categoryId = b.getIntExtra("aid", 0);
        allowAdd = b.getBooleanExtra("allow", false);
        requiredScore = b.getStringExtra("integral");
    }

    @Override
    public void refresh() {
        // page is only ever set to 0, so every request fetches the first page.
        page = 0;
        dataSupport.requestData(categoryId, page);
    }

    @Override
    public void onAddClick() {
        // The analytics event is recorded before the score check, so rejected taps are counted
        // too.
        Map<String, String> map = new HashMap<String, String>();
        map.put("add", "");
        trackEvent("", map);
        // Both values are parsed as ints, and a null or non-numeric value throws
        // NumberFormatException. Example: score "30" with required "50" shows the message and does
        // not navigate.
        if(Integer.parseInt(UserInfoManager.getInstance().getUserInfo().getScores())<Integer.parseInt(requiredScore)){
            detailView.showMessage("");
            return;
        }
        Bundle b = new Bundle();
        b.putInt("type", 1);
        ArrayList<QuestionListResponseBean.SubjectBean> list  = new ArrayList<>();
        QuestionListResponseBean.SubjectBean subject = new QuestionListResponseBean.SubjectBean();
        // The subject id is parsed from sid. pid is the id of the last list item, so an empty list
        // gives index -1 and throws.
        subject.id = Integer.parseInt(dataSupport.getMyQADetailInfo().sid);
        subject.name = dataSupport.getMyQADetailInfo().subname;
        list.add(subject);
        b.putSerializable("list", list);
        b.putInt("aid",categoryId);
        int size = dataSupport.getDatalist().size();
        b.putInt("pid", ((MyQADetailBean.MyQADetailItem) dataSupport.getDatalist().get(size - 1)).id);
        b.putBoolean("isadd", true);
        view.startErrorCollectionActivity(b);
    }

    @Override
    public void setResponse(MyQADetailResponseBean b) {
        detailView.showLoading();
        if (b == null) {
            detailView.showState(BaseCallBack.State.Error);
            return;
        }

        // A negative state or missing res is an error, while state 0 passes.
        if (b.state < 0 || b.res == null) {
            detailView.showState(BaseCallBack.State.Error);
            return;
        }

        // A null list keeps the previous items instead of clearing them.
        if(b.res.list != null) {
            dataSupport.getDatalist().clear();
            dataSupport.getDatalist().addAll(b.res.list);
        }
        detailView.showQADetail(dataSupport.getDatalist(), b.res.info);

        dataSupport.setMyQADetailInfo(b.res.info);
        detailView.showState(BaseCallBack.State.Success);
        // Enabled only when the intent allowed adding and info.state equals "1"; a null info
        // throws here.
        if (allowAdd && b.res.info.state != null && b.res.info.state.equals("1")) {
            detailView.setEnabled(true);
        } else {
            detailView.setEnabled(false);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void netError(int... type) {
        detailView.setRefreshing(false);
        detailView.showLoading();
        detailView.showState(BaseCallBack.State.Error);
    }

    @Subscribe
    public void onMessageEvent(Message msg) {
        // 1013 reloads the first page, and other codes are ignored.
        if (msg.what == 1013) {
            refresh();
        }
    }

    /**
     * 查看问题的图片
     */
    public void showImage() {
        // Reuses the image-viewer path with the question's picture URL.
        onTextSelected(dataSupport.getMyQADetailInfo().pic);
    }

    @Override
    public void onTextSelected(String url) {
        Bundle b = new Bundle();
        b.putString("url",url);
        // Opens the viewer with deletion turned off.
        b.putBoolean("isdelete",false);
        view.startImageViewActivity(b);
    }
}
