/*
 * Loads the course center home page. It owns the data support that the per-category pages fetch
 * from the home fragment. bindView creates that support, registers this presenter under the empty
 * key, requests the home data with condition "0", and subscribes to the event bus. setResponse
 * turns the reply into an error, no-data or success state. Event-bus ad clicks tagged for this
 * page's adapter are tracked and routed by URL, and tab selections are tracked.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;
import com.tortavex.xue.model.datacallback.CourseCenterHomeDataCallBack;
import com.tortavex.xue.model.datasupport.CourseCenterDataSupport;
import com.tortavex.xue.presenter.contract.CourseCenterHomePresenterContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseCenterNewCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseCenterRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CourseCenterHomePresenter extends BaseController implements TabLayout.OnTabSelectedListener, CourseCenterHomeDataCallBack, CourseCenterHomePresenterContract {

    private CourseCenterDataSupport dataSupport;

    private CourseCenterNewCallBack courseHomeView;

    private String url;

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((CourseCenterNewCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((CourseCenterNewCallBack) callBack);
    }

    public void bindView(CourseCenterNewCallBack callBack) {
        courseHomeView = callBack;
        // A fresh data support is made on every bind, and getDataSupport returns it, so pages that
        // borrow it must bind after this.
        dataSupport = new CourseCenterDataSupport();
        // The empty string is this page's key. Category pages register on the same instance under
        // their own categoryId.
        dataSupport.registerCallBack(this, "");
        dataSupport.getDataByCondition("", "0", "");
        courseHomeView.showState(BaseCallBack.State.Lodding);
        EventBusManager.getInstance().register(this);
    }

    /**
     * Only the event-bus subscription is removed here; the data-support callback stays registered.
     */
    public void unbindView(CourseCenterNewCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void netError(int... error) {
        courseHomeView.showCourseNewError(view.getString2(R.string.net_error));
        courseHomeView.showState(BaseCallBack.State.Error);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Map map = new HashMap();
        // The tab's visible text is recorded as the action of a "shop" event.
        map.put("action",tab.getText());
        trackEvent("shop", map);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Subscribe
    public void handleAdClick(Message message) {
        // Message 37 is an ad click. Only clicks tagged with this adapter's sourceKey are handled,
        // so the bundle must carry a non-null "tag".
        if (message.what == 37) {
            Bundle data = message.getData();
            if (data.getString("tag").equals(CourseCenterRecyclerAdapter.sourceKey)) {
                Map<String, String> map = new HashMap<String, String>();
                // Type defaults to 1. Type 2 is tracked as "wake" and every other type as "home".
                int type = data.getInt("type",1);
                if (type == 2) {
                    map.put("wake","1");
                } else {
                    map.put("home","1");
                }
                trackEvent("ad", map);

                String targetUrl = data.getString("url");
                UrlSchemeRouter.handleScheme(view, targetUrl, null);
            }
        }
    }

    @Override
    public void setResponse(CourseCenterNewResponseBean response) {
        if (response == null){
            courseHomeView.showState(BaseCallBack.State.Error);
            return;
        }
        // It is an error when the state is zero or below, res is missing, or tabs and list are
        // both null. A reply with tabs but no list falls through to the check below.
        if(response.state <= 0 || response.getRes() == null || (response.getRes().getTabs()==null&& response.getRes().getList()==null)){
            courseHomeView.showCourseNewError(response.errmsg);
            courseHomeView.showState(BaseCallBack.State.Error);
            return;
        }
        // A null or empty list gives NoData even when tabs are present.
        if (response.getRes().getList() == null || response.getRes().getList().size() == 0) {
            courseHomeView.showState(BaseCallBack.State.NoData);
            return;
        }
        courseHomeView.showState(BaseCallBack.State.Success);
        courseHomeView.showCourseNew(response.getRes().getTabs(), response.getRes().getList());
    }

    @Subscribe
    public void onMessageReceived(Message message) {
        Bundle bundle = message.getData();
        int what = message.what;
    }

    public CourseCenterDataSupport getDataSupport() {
        return dataSupport;
    }

    @Override
    public void openEditProfile() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("other","修改资料");
        trackEvent("shop", map);
        view.startModifySubjectActivity();
    }

    @Override
    public void openPage() {
        UrlSchemeRouter.handleScheme(view, url, null);
    }

    /**
     * reloadData shows the loading state while it fetches; refreshData below issues the same
     * request without changing the state.
     */
    @Override
    public void reloadData() {
        dataSupport.getDataByCondition("", "0", "");
        courseHomeView.showState(BaseCallBack.State.Lodding);
    }

    @Override
    public void refreshData() {
        dataSupport.getDataByCondition("", "0", "");
    }
}
