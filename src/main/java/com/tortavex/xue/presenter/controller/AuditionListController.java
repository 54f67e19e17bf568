/*
 * Presenter for a list of auditions. attachView gets the shared AuditionListDataSupport and
 * registers this controller as its callback, so results come back through setAuditionList or
 * netError. handleIntent should run before loadAuditions, because the key it reads from the
 * intent's "data" bundle is what getAuditionList receives. The stored list lets onItemClick open
 * full-screen playback for the clicked entry.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.model.bean.AuditionListBean;
import com.tortavex.xue.model.datacallback.AuditionListDataCallBack;
import com.tortavex.xue.model.datasupport.AuditionListDataSupport;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.presenter.contract.AuditionListContract;
import com.tortavex.xue.presenter.viewcallback.AuditionListCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

public class AuditionListController extends BaseController implements
        AuditionListDataCallBack, AuditionListContract {

    /**
     * DataSupportFactory returns the same data support instance for this tag, so it is shared with
     * any other code that asks for the same tag.
     */
    public static final String dataSupportTag = AuditionListDataSupport.TAG;
    private AuditionListCallBack viewCallBack = null;
    private AuditionListDataSupport dataSupport = null;
    private String auditionKey = null;
    /**
     * Holds the last non-empty list that was delivered. It stays null until a list arrives.
     */
    private List<AuditionListBean.ResEntity.ListEntity> auditions = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (AuditionListCallBack) callBack;
        dataSupport = (AuditionListDataSupport) DataSupportFactory
                .getInstance().getDataSupportByTag(dataSupportTag);
        dataSupport.registCallBack(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {

    }


    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void loadAuditions() {
        dataSupport.getAuditionList(auditionKey);
    }

    @Override
    public void setAuditionList(List<AuditionListBean.ResEntity.ListEntity> auditions) {
        // An empty list shows NoData and keeps any list stored earlier. A null list would throw
        // here.
        if (auditions.size() == 0) {
            viewCallBack.showState(BaseCallBack.State.NoData);
        } else {
            viewCallBack.showState(BaseCallBack.State.Success);
            this.auditions = auditions;
            viewCallBack.showAuditionList(this.auditions);
        }
    }

    @Override
    public void netError(int... errorCode) {
        // Exactly one error code shows NoData. A null array, no codes, or two or more codes show
        // Error. For example, netError(404) gives NoData and netError() gives Error.
        if (errorCode != null && errorCode.length == 1) {
            viewCallBack.showState(BaseCallBack.State.NoData);
        } else {
            viewCallBack.showState(BaseCallBack.State.Error);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null && bundle.containsKey("")) {
            auditionKey = intent.getBundleExtra("data").getString("");
        }
    }

    @Override
    public void onItemClick(int position) {
        Bundle b = new Bundle();
        // position indexes the stored list, so it must refer to an item of the last list that was
        // shown.
        b.putString("path", auditions.get(position).getCcid());
        b.putString("name", auditions.get(position).getName());
        view.startVideoPlayFullScreenActivity(b);
    }
}
