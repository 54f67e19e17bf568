/*
 * Presenter for a calendar screen that only reports load state. handleIntent reads two extras,
 * loadCalendar passes them to a data support created in attachView, and the response is reduced to
 * NoData or Success. Callers can reach the loaded data through getDataSupport.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.model.bean.CalendarModeBean;
import com.tortavex.xue.model.datacallback.CalendarModeDataCallBack;
import com.tortavex.xue.model.datasupport.CalendarModeDataSupport;
import com.tortavex.xue.presenter.contract.CalendarModeContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.EmptyCallBack2;
import com.tortavex.xue.view.ActivityNavigator;

public class CalendarModeController extends BaseController implements
        CalendarModeDataCallBack, CalendarModeContract {
    private EmptyCallBack2 viewCallBack = null;
    private CalendarModeDataSupport dataSupport = null;

    /**
     * Filled by handleIntent from the "gid" and "sid" extras. They stay null if handleIntent was
     * not called and are passed unchanged to getData.
     */
    private String startDate = null;
    private String endDate = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (EmptyCallBack2) callBack;
        dataSupport = new CalendarModeDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void loadCalendar() {
        dataSupport.getData(startDate, endDate);
    }

    @Override
    public void handleIntent(Intent intent) {
        startDate = intent.getStringExtra("gid");
        endDate = intent.getStringExtra("sid");
    }

    @Override
    public void netError(int... errorCode) {
        // Every error shows the Error state, whatever its codes.
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponseData(CalendarModeBean responseData) {
        // A null bean, a null res, a null list or an empty list each show NoData. Only a list with
        // at least one item shows Success, and the list itself is not handed to the view here.
        if (responseData == null || responseData.getRes() == null || responseData
                .getRes().getList() == null || responseData.getRes().getList().size() <= 0)
            viewCallBack.showState(BaseCallBack.State.NoData);
        else
            viewCallBack.showState(BaseCallBack.State.Success);
    }

    @Override
    public CalendarModeDataSupport getDataSupport() {
        return dataSupport;
    }
}
