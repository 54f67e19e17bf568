/*
 * Lets the user pick an exam year relative to the calendar year read at attach time. Each choice
 * logs a "tab" event and asks SelectYearDataSupport to upload the year as a string. On
 * uploadSuccess the year is saved on the cached user info, request headers are rebuilt, a Message
 * with what 1031 is posted on the bus, and the main screen is started with any push data copied
 * over. setPushBundle has to be called before uploadSuccess for push fields to reach the main
 * screen.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.datacallback.SelectYearDataCallBack;
import com.tortavex.xue.model.datasupport.SelectYearDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.IndexCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.Calendar;
import java.util.HashMap;

public class SelectYearPresenter extends BaseController implements SelectYearDataCallBack {
    private IndexCallBack view;
    private SelectYearDataSupport dataSupport;
    /**
     * Set once in attachView; the selection methods add 1 or 2 to this value, so they must not run
     * before attach.
     */
    private int currentYear;
    /**
     * Push data handed in through setPushBundle; while it is null, uploadSuccess starts the main
     * screen with only "type".
     */
    private Bundle pushBundle;

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        detachView((IndexCallBack) baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachView((IndexCallBack) view);
    }

    public void attachView(IndexCallBack indexCallBack) {
        view = indexCallBack;
        dataSupport= new SelectYearDataSupport(this);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        view.showIndex(currentYear);
    }

    /**
     * Does nothing, since this presenter never registers on the bus.
     */
    public void detachView(IndexCallBack indexCallBack) {

    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator=navigator;
    }

    @Override
    public void netError(int... apiId) {
        // The toast uses the application instance, so it does not depend on a live activity
        // context.
        Toast.makeText(XApplication.getInstance(), navigator.getString2(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    public void selectNextYear(){
        HashMap map=new HashMap();
        // If currentYear is N, the action tracked is the text (N+1) followed by 考研, and the year
        // sent is N+1 as a decimal string.
        map.put("action",(currentYear+1)+"考研");
        trackEvent("tab",map);
        dataSupport.selectYear(String.valueOf(currentYear+1));
    }

    public void selectYearAfterNext(){
        HashMap map=new HashMap();
        map.put("action",(currentYear+2)+"考研");
        trackEvent("tab",map);
        dataSupport.selectYear(String.valueOf(currentYear+2));
    }

    public void selectOtherYear(){
        HashMap map=new HashMap();
        map.put("action","其他考研年份");
        trackEvent("tab",map);
        // Sends the same year as selectYearAfterNext, currentYear+2; only the tracked action text
        // differs.
        dataSupport.selectYear(String.valueOf(currentYear+2));
    }

    @Override
    public void uploadSuccess(String year) {
        // With no cached user info the year is not stored locally, but the rest of the success
        // path still runs.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            UserInfoManager.getInstance().getUserInfo().year = year;
            UserInfoManager.getInstance().getUserInfo().save();
        }
        Message message = Message.obtain();
        message.what = 1031;
        UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
        // Headers are rebuilt after the year is saved on the user info.
        TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
        EventBusManager.getInstance().post(message);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        if (pushBundle != null) {
            // Push fields are copied only when a push bundle was set, and ad_url only when it is
            // non-empty.
            bundle.putInt("push_type", pushBundle.getInt("push_type"));
            bundle.putString("push_content", pushBundle.getString("push_content"));
            bundle.putString("id", pushBundle.getString("id"));
            if (!TextUtils.isEmpty(pushBundle.getString("ad_url"))) {
                bundle.putString("ad_url", pushBundle.getString("ad_url"));
            }
        }
        navigator.startMainActivity(bundle);
        // Called after the main screen is started, once the upload has succeeded.
        view.showLoading();
    }

    public void setPushBundle(Bundle bundle){
        this.pushBundle=bundle;
    }
}
