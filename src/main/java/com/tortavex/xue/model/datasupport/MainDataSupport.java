/*
 * Issues two GET requests. A version check passes its parsed result or failure to the
 * MainDataCallBack. A stop log reports a user id and time and ignores both outcomes.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.bean.SyncDomainBean;
import com.tortavex.xue.model.dataaction.MainDataAction;
import com.tortavex.xue.model.datacallback.MainDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class MainDataSupport extends BaseDataSupport implements MainDataAction {

    private MainDataCallBack mMainDataCallBack;

    /**
     * Non-final static holding the simple class name, sent with each request.
     */
    private static String TAG = MainDataSupport.class.getSimpleName();

    public MainDataSupport(MainDataCallBack callBack) {
        this.mMainDataCallBack = callBack;
    }

    @Override
    public void checkUpdate() {
        HashMap params = new HashMap<>();
        // tid is a fixed "22", and both requests send it.
        params.put("tid", "22");
        // A failure calls netError; a parsed CheckVersionResponseBean goes to
        // checkVersionResponse.
        TOkHttpClientManager.getAsync(new UrlConstant().CHECK_VERSION, new TOkHttpClientManager.ResultCallback<CheckVersionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mMainDataCallBack.netError();
            }

            @Override
            public void onResponse(CheckVersionResponseBean checkVersionResponseBean) {
                mMainDataCallBack.checkVersionResponse(checkVersionResponseBean);
            }
        }, TAG, params);
    }

    @Override
    public void sendLog(int uid, long time) {
        HashMap params = new HashMap<>();
        // ct is fixed to "stop", and uid and time go as decimal strings, e.g. uid 15 and time 3000
        // become "15" and "3000".
        params.put("ct", "stop");
        params.put("tid", "22");
        params.put("uid", String.valueOf(uid));
        params.put("time", String.valueOf(time));

        // Both handlers are empty, so neither success nor failure of this request reaches the
        // callback.
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback<SyncDomainBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SyncDomainBean o) {
            }
        }, TAG, params);
    }

    @Override
    public void init() {

    }
}
