/*
 * Loads the whole major list once on each attach and splits it by pid into two lists kept in
 * SelectMajorDataSupport, one under key "1000" and one under "2000". The tab methods then show
 * either list without another request. While the request runs the view is in the loading state,
 * and setListData or netError moves it to Error, NoData or Success. The searching flag ties
 * startSearch, onBackPressed and the bus event OnSearchCancleEvent together. Choosing a major
 * opens the sub-major screen with the item id and the forwarded majorId.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.datacallback.SelectMajorDataCallBack;
import com.tortavex.xue.model.datasupport.SelectMajorDataSupport;
import com.tortavex.xue.model.event.OnSearchCancleEvent;
import com.tortavex.xue.presenter.contract.SelectMajorContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorItemCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnMajorSelectListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 学科专业选择
 */
public class SelectMajorPresenter extends BaseController implements SelectMajorDataCallBack, SelectMajorContract, OnMajorSelectListener {
    private MajorItemCallBack view;
    private SelectMajorDataSupport dataSupport;
    /**
     * True from startSearch until an OnSearchCancleEvent arrives or the back press ends the
     * search.
     */
    private boolean searching = false;
    /**
     * Read from the intent with a default of 0 and only passed on to the sub-major screen.
     */
    private int majorId;
    public static final String MAJOR_ID_EXTRA = "MAJORID";


    @Override
    public void detachView(BaseCallBack baseCallBack) {
        detachView((MajorItemCallBack) baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachView((MajorItemCallBack) view);
    }

    /**
     * The view and the data support are set before getResponse, because the reply comes back
     * through setListData, which uses both.
     */
    public void attachView(MajorItemCallBack majorItemCallBack) {
        this.view = majorItemCallBack;
        dataSupport = new SelectMajorDataSupport(this);
        this.view.showState(BaseCallBack.State.Lodding);
        dataSupport.getResponse();
        EventBusManager.getInstance().register(this);
    }

    public void detachView(MajorItemCallBack majorItemCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void showAcademicList() {
        // Shows whatever list setListData last stored for the first key.
        view.showMajorItems(dataSupport.getAcademicList());
    }

    @Override
    public void showProfessionList() {
        view.showMajorItems(dataSupport.getProfessionList());
    }

    @Override
    public void startSearch() {
        searching = true;
        view.setRefreshing(true);
    }

    @Subscribe
    public void onSearchCancelled(OnSearchCancleEvent event) {
        view.setRefreshing(false);
        searching = false;
    }

    @Override
    public void setListData(MajorListResponseBean majorListResponseBean) {
        // A missing res gives the Error state with no message; this is checked before state.
        if (majorListResponseBean.res == null) {
            view.showState(BaseCallBack.State.Error);
            return;
        }
        if (majorListResponseBean.state <= 0) {
            view.showState(BaseCallBack.State.Error);
            view.showMessage(majorListResponseBean.errmsg);
            return;
        }
        MajorItemBean bean;
        Map<String, ArrayList<MajorItemBean>> map = new LinkedHashMap<>();
        // Once res is present its list is used without a null check.
        for (int i = 0; i < majorListResponseBean.res.list.size(); i++) {
            bean = majorListResponseBean.res.list.get(i);
            if (map.containsKey(bean.pid + "")) {
                map.get(bean.pid + "").add(bean);
            } else {
                ArrayList<MajorItemBean> list = new ArrayList<>();
                list.add(bean);
                map.put(bean.pid + "", list);
            }
        }
        // The state depends on the whole list size: an empty list gives NoData, but the lists
        // below are still stored and the first one is still shown.
        if (majorListResponseBean.res.list.size() <= 0) {
            view.showState(BaseCallBack.State.NoData);
        } else {
            view.showState(BaseCallBack.State.Success);
        }
        // Only items with pid 1000 or 2000 are kept; groups under any other pid are built and then
        // dropped, and map.get gives null for a key no item had.
        dataSupport.setAcademicList(map.get("1000"));
        dataSupport.setProfessionList(map.get("2000"));
        // The list stored under "1000" is shown first after each load.
        view.showMajorItems(dataSupport.getAcademicList());
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onBackPressed() {
        // While searching, a back press only closes the search; otherwise it calls
        // view.showLoading.
        if (searching) {
            view.setRefreshing(false);
            searching = false;
        } else {
            view.showLoading();
        }
    }

    @Override
    public void netError(int... apiId) {
        // Every network error, whatever its api id, gives the Error state.
        view.showState(BaseCallBack.State.Error);
    }

    @Override
    public void readArguments(Intent argumentBundle) {
        majorId = argumentBundle.getIntExtra(MAJOR_ID_EXTRA, 0);
    }

    @Override
    public void reload() {
        view.showState(BaseCallBack.State.Lodding);
        dataSupport.getResponse();
    }

    @Override
    public void openFeedback() {
        navigator.startBrowserActivity(UrlConstant.MAJOR_FEEDBACK);
    }

    @Override
    public void onMajorSelected(MajorItemBean bean) {
        Bundle bundle = new Bundle();
        // These keys match what SelectSubMajorPresenter.readArguments reads: "id" becomes its
        // parentId and MAJOR_ID_EXTRA its majorId.
        bundle.putInt("id", bean.id);
        bundle.putInt(SelectSubMajorPresenter.MAJOR_ID_EXTRA, majorId);
        navigator.startSelectSubMajorActivity(bundle);
    }

    @Subscribe
    public void onMajorSelected(SelectMajorEvent event) {
        // Any SelectMajorEvent posted on the bus, from either major screen, makes this screen call
        // hideLoading.
        if (event != null) view.hideLoading();
    }
}
