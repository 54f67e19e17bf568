/*
 * Runs a search over majors: each edit of the watched text box either clears the results or sends
 * the query to SearchMajorDataSupport, and the reply comes back through setResponse, which groups
 * items by pid into expanded parent rows for the view. attachView must run first, because it sets
 * the view and creates the data support that afterTextChanged and setResponse both use. It also
 * registers with the event bus, and detachView undoes that. Choosing an unmarked item posts a
 * SelectMajorEvent on the bus, while cancelSearch posts an OnSearchCancleEvent for the screens
 * that subscribe to it.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.bean.MajorParentBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.datacallback.SearchMajorDataCallBack;
import com.tortavex.xue.model.datasupport.SearchMajorDataSupport;
import com.tortavex.xue.model.event.OnSearchCancleEvent;
import com.tortavex.xue.presenter.contract.SearchMajorContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnMajorSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchMajorPresenter extends BaseController implements TextWatcher, SearchMajorDataCallBack, SearchMajorContract, OnMajorSelectListener {
    private SearchMajorDataSupport searchDataSupport;
    private MajorListCallBack view;
    /**
     * Id of the major already chosen, read by readArguments and compared with each item id in
     * groupByParent to mark that item.
     */
    private int selectedMajorId;
    /**
     * Bundle key that readArguments reads the chosen major id from.
     */
    public static final String MAJOR_ID_EXTRA = "MARJORID";


    @Override
    public void detachView(BaseCallBack baseCallBack) {
        detachView((MajorListCallBack)baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachView((MajorListCallBack)view);
    }

    /**
     * Each attach replaces the data support with a new one bound to this presenter, so replies
     * from that point on arrive here.
     */
    public void attachView(MajorListCallBack majorListCallBack) {
        this.view = majorListCallBack;
        searchDataSupport=new SearchMajorDataSupport(this);
        EventBusManager.getInstance().register(this);
    }

    /**
     * Only leaves the bus; the view reference and the data support stay set.
     */
    public void detachView(MajorListCallBack majorListCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void cancelSearch() {
        EventBusManager.getInstance().post(new OnSearchCancleEvent());
    }

    @Override
    public void readArguments(Bundle argumentBundle) {
        // When the key is missing the id is 0, so only an item whose id is 0 would be marked as
        // selected.
        selectedMajorId = argumentBundle.getInt(MAJOR_ID_EXTRA, 0);
    }

    @Override
    public void setResponse(MajorListResponseBean majorListResponseBean) {
        // A state of zero or less counts as a failure: the server message is shown and the current
        // list is left as it is.
        if (majorListResponseBean.state <= 0) {
            view.showMessage(majorListResponseBean.errmsg);
            return;
        }
        view.showMajors(groupByParent(majorListResponseBean));
    }

    /**
     * 将专业依parentId来分组
     */
    private List<MajorParentBean> groupByParent(MajorListResponseBean majorListResponseBean) {
        //用linkedhashmap使最后转化为的list有序
        Map<String, ArrayList<MajorItemBean>> map = new LinkedHashMap<>();
        // A successful state with no res or no list gives an empty list.
        if (majorListResponseBean.res == null || majorListResponseBean.res.list == null) {
            return new ArrayList<>();
        }
        for (MajorItemBean bean : majorListResponseBean.res.list) {
            // Marks the response bean itself; nothing shown here ever sets isSelect back to false.
            if (bean.id == selectedMajorId) bean.isSelect = true;
            // Groups are keyed by pid as a string, in order of first appearance; for example pids
            // 3, 5, 3 give group "3" with the first and third items, then group "5" with the
            // second.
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
            // Each group is created holding one item, so get(0) always exists and its pname
            // becomes the header text.
            parentBean.setParentText(entry.getValue().get(0).pname);
            // The number on the header is the count of children in the group.
            parentBean.setParentNumber(entry.getValue().size());
            parentBean.setChildItemList(entry.getValue());
            parentBean.setInitiallyExpanded(true);
            parentList.add(parentBean);
        }
        return parentList;
    }

    @Override
    public void onSearchReset() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text sends no request: passing null clears the list and the index is hidden.
        if (s.toString().isEmpty()) {
            view.showMajors(null);
            view.showIndex(View.GONE);
            return;
        }
        searchDataSupport.getReponse(s.toString());
        // The index is shown as soon as the request goes out, before any reply arrives.
        view.showIndex(View.VISIBLE);
    }

    @Override
    public void netError(int... apiId) {
    }

    @Override
    public void onMajorSelected(MajorItemBean bean) {
        // isSelect is true only for the item that groupByParent matched to selectedMajorId, so
        // choosing the current major again gives a message instead of an event.
        if(bean.isSelect){
            view.showMessage(navigator.getString2(R.string.select_exist_string));
        }else{
            SelectMajorEvent event = new SelectMajorEvent();
            event.id = bean.id;
            event.name = bean.name;
            EventBusManager.getInstance().post(event);
        }
    }
}
