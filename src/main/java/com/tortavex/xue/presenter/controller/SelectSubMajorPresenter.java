/*
 * Shows the majors under one parent: readArguments must run before attachView, because attachView
 * requests data for parentId straight away. setResponse groups the reply by pid into
 * MajorParentBean groups and marks the item whose id equals majorId. selectMajor posts a
 * SelectMajorEvent on the bus for an unmarked item, or shows a message for the marked one. The
 * searching flag works as in SelectMajorPresenter: startSearch sets it, and either a back press or
 * an OnSearchCancleEvent clears it.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.bean.MajorParentBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.datacallback.SelectSubMajorDataCallBack;
import com.tortavex.xue.model.datasupport.SelectSubMajorDataSupport;
import com.tortavex.xue.model.event.OnSearchCancleEvent;
import com.tortavex.xue.presenter.contract.SelectSubMajorContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorGroupCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectSubMajorPresenter extends BaseController implements SelectSubMajorDataCallBack, SelectSubMajorContract {
    private SelectSubMajorDataSupport dataSupport;
    /**
     * Id whose children are requested, taken from the "id" extra; it is 0 if attachView runs
     * before readArguments.
     */
    private int parentId;
    private MajorGroupCallBack view;
    private boolean searching;
    /**
     * Id of the major already chosen; in groupByParent the item with this id is marked.
     */
    private int majorId;
    public static final String MAJOR_ID_EXTRA = "MAJORID";


    @Override
    public void detachView(BaseCallBack baseCallBack) {
        detachView((MajorGroupCallBack) baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachView((MajorGroupCallBack) view);
    }

    public void attachView(MajorGroupCallBack majorGroupCallBack) {
        this.view = majorGroupCallBack;
        dataSupport = new SelectSubMajorDataSupport(this);
        // Uses parentId as it stands at attach time, so changing it later has no effect until the
        // next attach.
        dataSupport.getResponse(parentId);
        EventBusManager.getInstance().register(this);
    }

    public void detachView(MajorGroupCallBack majorGroupCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setResponse(MajorListResponseBean majorListResponseBean) {
        // A state of zero or less only shows the server message and leaves the groups as they are.
        if (majorListResponseBean.state <= 0) {
            view.showMessage(majorListResponseBean.errmsg);
            return;
        }
        view.showMajorGroups(groupByParent(majorListResponseBean));
    }

    /**
     * 将专业依parentId来分组
     */
    private List<MajorParentBean> groupByParent(MajorListResponseBean majorListResponseBean) {
        //用linkedhashmap使最后转化为的list有序
        Map<String, ArrayList<MajorItemBean>> map = new LinkedHashMap<>();
        // A successful state with no res or no list gives an empty list.
        if (majorListResponseBean.res == null || majorListResponseBean.res.list == null) {
            // A successful reply with no res or list shows no groups at all.
            return new ArrayList<>();
        }
        for (MajorItemBean bean : majorListResponseBean.res.list) {
            // Marks the bean in place so that selectMajor can refuse it later.
            if(bean.id == majorId)
              bean.isSelect = true;
            // Keys are pid strings kept in first-seen order by the LinkedHashMap; for example pids
            // 7, 7, 9 give two groups of 2 and 1 items.
            if (map.containsKey(bean.pid + "")) {
                map.get(bean.pid + "").add(bean);
            } else {
                ArrayList<MajorItemBean> list = new ArrayList<>();
                list.add(bean);
                map.put(bean.pid + "", list);
            }
        }
        List<MajorParentBean> parentList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<MajorItemBean>> entry : map.entrySet()) {
            MajorParentBean parentBean = new MajorParentBean();
            // Every group starts with one item, so the header always takes the first child's
            // pname.
            parentBean.setParentText(entry.getValue().get(0).pname);
            parentBean.setParentNumber(entry.getValue().size());
            parentBean.setChildItemList(entry.getValue());
            // Unlike the search screen, initiallyExpanded is not set, so the groups keep whatever
            // MajorParentBean starts with.
            parentList.add(parentBean);
        }
        return parentList;
    }

    @Override
    public void readArguments(Intent argumentBundle) {
        // Both extras default to 0 when they are missing.
        parentId = argumentBundle.getIntExtra("id", 0);
        majorId = argumentBundle.getIntExtra(MAJOR_ID_EXTRA, 0);
    }

    @Subscribe
    public void onSearchCancelled(OnSearchCancleEvent event) {
        view.setRefreshing(false);
        searching = false;
    }

    @Subscribe
    public void onMajorSelected(SelectMajorEvent event) {
        // Runs for any SelectMajorEvent on the bus while registered, not only for events from
        // selectMajor.
        if (event != null) view.showLoading();
    }

    @Override
    public void startSearch() {
        view.setRefreshing(true);
        searching = true;
    }

    @Override
    public void onBackPressed() {
        // A back press first ends an active search; only when no search is running does it call
        // showLoading.
        if (searching) {
            view.setRefreshing(false);
            searching = false;
        } else {
            view.showLoading();
        }
    }

    @Override
    public void netError(int... apiId) {
        // A network error only shows a message; no state is changed and nothing is retried.
        view.showMessage(navigator.getString2(R.string.net_error));
    }

    @Override
    public void selectMajor(MajorItemBean bean) {
        // isSelect is set only in groupByParent for the item equal to majorId, so choosing it
        // again posts nothing.
        if(bean.isSelect){
            view.showMessage(navigator.getString2(R.string.select_exist_string));
        }else{
            SelectMajorEvent event = new SelectMajorEvent();
            event.id = bean.id;
            event.name = bean.name;
            EventBusManager.getInstance().post(event);
            view.showLoading();
        }
    }
}
