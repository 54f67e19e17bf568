/*
 * Asks the server for version information with a fixed tid parameter and forwards the response, or
 * a network error, to the callback given at construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.dataaction.ForceUpdateDataAction;
import com.tortavex.xue.model.datacallback.ForceUpdateDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdateDataSupport extends BaseDataSupport implements ForceUpdateDataAction {

    public static final String TAG = ForceUpdateDataSupport.class.getSimpleName();

    /**
     * Set once in the constructor; both result handlers call it without a null check.
     */
    private ForceUpdateDataCallBack mCallBack = null;

    public ForceUpdateDataSupport(ForceUpdateDataCallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void checkUpdate() {
        // Object values let the integer go in without conversion, unlike the String maps the other
        // classes use.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", 22);
        TOkHttpClientManager.getAsync(new UrlConstant().CHECK_VERSION, new TOkHttpClientManager.ResultCallback<CheckVersionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(CheckVersionResponseBean inCheckVersionResponseBean) {
                mCallBack.checkVersionResponse(inCheckVersionResponseBean);
            }
        }, TAG, params);
    }
}
