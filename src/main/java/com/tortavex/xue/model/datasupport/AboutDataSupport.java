/*
 * Sends the version check as an asynchronous GET tagged with this class's name, and passes the
 * outcome to the callback given at construction. A failure goes to netError and a parsed reply
 * goes to checkVersionResponse. cancleRequest cancels whatever still carries that tag.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.dataaction.AboutDataAction;
import com.tortavex.xue.model.datacallback.AboutDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Data layer for the about screen: the version check, and cancelling it when the screen goes.
 */
public class AboutDataSupport extends BaseDataSupport implements AboutDataAction {

    /**
     * Every request of this class shares this static tag, so one cancelTag(TAG) drops all of them
     * at once, including those started by other instances.
     */
    public static final String TAG = AboutDataSupport.class.getSimpleName();

    private AboutDataCallBack mCallBack;

    public AboutDataSupport(AboutDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void checkUpdate() {
        Map<String, String> params = new HashMap<String, String>();
        // This fixed tid value goes with every version check.
        params.put("tid", "22");
        TOkHttpClientManager.getAsync(new UrlConstant().CHECK_VERSION, new TOkHttpClientManager.ResultCallback<CheckVersionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(CheckVersionResponseBean response) {
                mCallBack.checkVersionResponse(response);
            }
        }, TAG, params);
    }

    @Override
    public void cancleRequest() {
        TOkHttpClientManager.cancelTag(TAG);
    }
}
