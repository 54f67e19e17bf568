/*
 * Backs the question screen. bindView creates a new QuestionDataSupport, which getDataSupport
 * exposes, and shows loading only while the question guide has not yet been shown. readIntent
 * stores the "id" extra, and loadPage logs an action and opens the browser on the url the data
 * source currently holds. unbindView clears the factory entry under tag.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.QuestionDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.QuestionContract;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SimpleLoadCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

public class QuestionPresenter extends BaseController implements QuestionContract {

    public static final String tag = "";
    // 视图操作
    private SimpleLoadCallBack viewCallback;
    //接收额外参数
    private String extraText = null;
    // 当前界面的数据化服务
    private QuestionDataSupport dataSupport;

    private boolean dataLoaded = false;


    @Override
    public void detachView(BaseCallBack baseCallBack) {
        this.unbindView((SimpleLoadCallBack)baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        bindView((SimpleLoadCallBack)baseCallBack);
    }


    public void bindView(SimpleLoadCallBack activity) {
        viewCallback = activity;
        // Each bind creates a fresh data source, so anything stored in the previous one is not
        // kept.
        dataSupport = new QuestionDataSupport();
        // 显示加载状态
        if (!SettingsManager.getInstance(XApplication.getInstance()).isQuestionGuideShown()) {
            viewCallback.showLoading();
        }
    }

    public void unbindView(SimpleLoadCallBack viewCallback) {
        DataSupportFactory.getInstance().clearDataSupportByTag(tag);
    }

    @Override
    public void setView(ActivityNavigator a) {
        this.view =a;

    }

    @Override
    public void readIntent(Intent intent) {
        // extraText is null when the intent has no "id" extra.
        this.extraText =intent.getStringExtra("id");

    }


    @Override
    public void loadPage() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "");
        trackEvent("", param);

        // Uses whatever url was last stored in this data source; the url is read at call time, not
        // cached here.
        view.startBrowserActivity(dataSupport.getUrl());
    }


    /**
     * @return the
     * dataSupport
     */
    public QuestionDataSupport getDataSupport() {
        return dataSupport;
    }




}
