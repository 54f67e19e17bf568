/*
 * Loads the user's course list and shows it, together with three course links, through
 * MyCourseCallBack. attachView creates the data support, shows loading, requests the list and
 * registers on the event bus; onResponse then stores the result and picks the error, empty or
 * success state. Taps route an item's url through UrlSchemeRouter, and a bus message with code 4
 * reloads the list after a short delay.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Handler;
import android.os.Message;

import com.tortavex.xue.model.bean.MyCourseBean;
import com.tortavex.xue.model.bean.MyCourseResponse;
import com.tortavex.xue.model.datacallback.MyCourseDataCallBack;
import com.tortavex.xue.model.datasupport.MyCourseDataSupport;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack.State;
import com.tortavex.xue.presenter.viewcallback.MyCourseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnItemClick;
import com.squareup.otto.Subscribe;

public class MyCourseController extends BaseController
        implements MyCourseDataCallBack, OnItemClick {
    private MyCourseDataSupport dataSupport;
    private MyCourseCallBack viewCallback;
    private MyCourseBean courseData;

    @Override
    public void netError(int... errCode) {
        viewCallback.showState(State.Error);
    }

    @Override
    public void attachView(BaseCallBack pageCallback) {
        // Dispatches to the typed overload; the cast fails for a page that does not implement
        // MyCourseCallBack.
        attachView((MyCourseCallBack) pageCallback);
    }

    @Override
    public void detachView(BaseCallBack pageCallback) {
        detachView((MyCourseCallBack) pageCallback);
    }

    public void attachView(MyCourseCallBack pageCallback) {
        // The data support is created before loadCourseList runs, because that call needs it.
        dataSupport = new MyCourseDataSupport(this);
        viewCallback = pageCallback;
        pageCallback.showState(State.Lodding);
        loadCourseList();
        EventBusManager.getInstance().register(this);
    }

    public void detachView(MyCourseCallBack pageCallback) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    public void loadCourseList() {
        dataSupport.getCourseList();
    }

    @Override
    public void onResponse(MyCourseResponse response) {
        // A null response or a missing res is shown as an error, and courseData keeps its previous
        // value.
        if (response == null || response.res == null) {
            viewCallback.showState(State.Error);
        } else {
            courseData = response.res;
            String h5Url = null;
            // h5url is optional; without it the view gets null for the first link, while the other
            // two links are still passed.
            if(courseData.h5url!=null){
                h5Url = courseData.h5url.url;
            }
            // The links are shown before the state is picked, so they appear even when the list is
            // empty.
            viewCallback.showCourseInfo(h5Url,courseData.todayurl,courseData.allcourseurl);
            //是否存在数据
            if (courseData.list == null || courseData.list.size() == 0) {
                viewCallback.showState(State.NoData);
            } else {
                viewCallback.showState(State.Success);
                viewCallback.showCourses(courseData.list);
            }
        }
    }

    @Override
    public void onClick(int position) {
        // Taps are ignored until a response has been stored.
        if (courseData == null || courseData.list == null) {
            return;
        }
        UrlSchemeRouter.handleScheme(view, courseData.list.get(position).url,null);
    }

    public MyCourseBean getCourseData() {
        return courseData;
    }

    /**
     * 发送刷新页面的消息
     */
    public void sendRefresh() {
        Message msg = new Message();
        // Posts refresh code 57 with no payload.
        msg.what = 57;
        EventBusManager.getInstance().post(msg);
    }

    /**
     * 接受消息，需要如果成功后，要刷新课表
     *
     * @param messageEvent
     */
    @Subscribe
    public void onMessage(Message messageEvent) {
        if (messageEvent.what == 4) {
            // The reload waits 500 ms; the Handler is bound to the looper of the thread that
            // delivers the message.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCourseList();
                }
            }, 500);
        }
    }
}
