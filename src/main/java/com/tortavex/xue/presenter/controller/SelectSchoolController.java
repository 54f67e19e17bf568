/*
 * Shows the schools of one type grouped by province and answers keyword searches, marking schools
 * that were chosen before. readArguments must run before attachView, because attachView calls
 * reload, which asks for the schools of the stored type. Each response comes back through
 * onSchoolReponse or onSearchResponse, which mark the chosen schools before handing the list to
 * the view. A click posts the school on the event bus with the requested type.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SchoolListReponseBean;
import com.tortavex.xue.model.bean.SchoolParentBean;
import com.tortavex.xue.model.datacallback.SelectSchoolDataCallBack;
import com.tortavex.xue.model.datasupport.SelectSchoolDataSupport;
import com.tortavex.xue.model.event.SelectSchoolEvent;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolGroupCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnSchoolSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 院校选择: the schools of one type grouped by province, and a keyword search. The chosen school
 * goes out as a SelectSchoolEvent with the type it was asked for; schools already chosen
 * (SCHOOLIDS) are marked and cannot be chosen again.
 */
public class SelectSchoolController extends BaseController implements SelectSchoolDataCallBack,
        TextWatcher, OnSchoolSelectListener {

    /** 1 picks the bachelor (prep) school, 0 a master school. */
    public static final String TYPE_KEY = "type";
    /** Comma list of the ids already chosen, e.g. "12,40". */
    public static final String SCHOOL_IDS_KEY = "SCHOOLIDS";

    private SchoolGroupCallBack viewCallBack;
    private SelectSchoolDataSupport dataSupport;
    private int type;
    /**
     * Holds the ids from SCHOOLIDS as strings, and markSelected compares each school's id against
     * them. With no ids passed it stays empty, so no school is marked.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Set by startSearch and cleared by cancelSearch. onBackPressed reads it to decide whether
     * Back leaves the search or closes the page.
     */
    private boolean searching = false;

    /**
     * Runs before the view is attached, so it only keeps the arguments.
     */
    public void readArguments(Intent intent) {
        // A missing extra gives 0, the master-school type.
        type = intent.getIntExtra(TYPE_KEY, 0);
        String ids = intent.getStringExtra(SCHOOL_IDS_KEY);
        if (!TextUtils.isEmpty(ids)) {
            // The split keeps the pieces exactly as written, so "12,40" gives "12" and "40", while
            // "12, 40" gives " 40", which matches no id.
            selectedIds = Arrays.asList(ids.split(","));
        }
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        // The cast requires the view to implement SchoolGroupCallBack. The data support is created
        // here with this controller as its callback, so both requests below report back to this
        // class.
        viewCallBack = (SchoolGroupCallBack) callBack;
        dataSupport = new SelectSchoolDataSupport(this);
        reload();
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void reload() {
        // The loading state stays until onSchoolReponse or netError replaces it.
        viewCallBack.showState(BaseCallBack.State.Lodding);
        dataSupport.getSchoolData(type);
    }

    public void startSearch() {
        searching = true;
        viewCallBack.setEnabled(true);
    }

    public void cancelSearch() {
        searching = false;
        viewCallBack.setEnabled(false);
    }

    /** Back first leaves the search; otherwise the page closes. */
    public void onBackPressed() {
        if (searching) {
            cancelSearch();
        } else {
            viewCallBack.showLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Every change searches again; an empty box clears the results. */
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box of spaces count as empty, so it clears the results without sending
        // a request.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            viewCallBack.showIndex(View.GONE);
            viewCallBack.showSchoolItems(new ArrayList<SchoolItemBean>());
        } else {
            viewCallBack.showIndex(View.VISIBLE);
            // Each non-empty edit sends a new request, and its result arrives in onSearchResponse.
            dataSupport.getSchoolByKeyword(keyword, type);
        }
    }

    @Override
    public void onSchoolReponse(SchoolListReponseBean bean) {
        // A null bean, a state of 0 or less, or a missing res all end in the Error state. Only a
        // non-null bean with state 0 or less also shows its errmsg, so a positive state with no
        // res shows the state alone.
        if (bean == null || bean.state <= 0 || bean.res == null) {
            viewCallBack.showState(BaseCallBack.State.Error);
            if (bean != null && bean.state <= 0) {
                viewCallBack.showMessage(bean.errmsg);
            }
            return;
        }
        if (bean.res.list == null || bean.res.list.isEmpty()) {
            viewCallBack.showState(BaseCallBack.State.NoData);
            return;
        }
        // Groups keep the order in which their provinces first appear.
        Map<Integer, SchoolParentBean> groups = new LinkedHashMap<>();
        // For example, schools with pid 3, 5, 3 give two groups: province 3 first, holding two
        // schools, then province 5. Each group takes its name from the first school seen with that
        // pid.
        for (SchoolItemBean school : markSelected(bean.res.list)) {
            SchoolParentBean group = groups.get(school.pid);
            if (group == null) {
                group = new SchoolParentBean();
                group.setParentNumber(school.pid);
                group.setParentText(school.pname);
                group.setChildItemList(new ArrayList<SchoolItemBean>());
                groups.put(school.pid, group);
            }
            ((List<SchoolItemBean>) group.getChildItemList()).add(school);
        }
        // Each group goes to the view as it was built, in first-seen order.
        viewCallBack.showSchoolGroups(new ArrayList<>(groups.values()));
        viewCallBack.showState(BaseCallBack.State.Success);
    }

    @Override
    public void onSearchResponse(SchoolListReponseBean bean) {
        // The search path has no state view: a state of 0 or less shows the server's errmsg, and
        // any other failure shows the network-error string. That string needs view, so setView
        // must have run. An empty list is not a failure and clears the results.
        if (bean == null || bean.state <= 0 || bean.res == null || bean.res.list == null) {
            viewCallBack.showMessage(bean != null && bean.state <= 0 ? bean.errmsg
                    : view.getString2(R.string.net_error));
            return;
        }
        viewCallBack.showSchoolItems(markSelected(bean.res.list));
    }

    /**
     * Changes the beans in place and returns the same list. Every school's flag is set, so an
     * unmatched school is reset to false, and id 40 with "12,40" is marked.
     */
    private List<SchoolItemBean> markSelected(List<SchoolItemBean> schools) {
        for (SchoolItemBean school : schools) {
            school.isSelect = selectedIds.contains(String.valueOf(school.id));
        }
        return schools;
    }

    @Override
    public void netError(int... errorCode) {
        // Used for both the list and the search requests, so a failed search also switches the
        // page to Error.
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    /** The choice goes to the page that asked, and this page closes. */
    @Override
    public void onClick(SchoolItemBean school) {
        SelectSchoolEvent event = new SelectSchoolEvent();
        event.id = school.id;
        event.sname = school.name;
        // The type from the intent tells the receiving page which slot the school fills.
        event.type = type;
        EventBusManager.getInstance().post(event);
        viewCallBack.showLoading();
    }

    @Override
    public void onClickExist() {
        // Reached when the view reports a click on a school that markSelected flagged.
        viewCallBack.showMessage("该院校已选择");
    }
}
