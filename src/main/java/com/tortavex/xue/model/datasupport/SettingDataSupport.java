/*
 * Sends a logout request to the LOGOUT endpoint as a parameterless asynchronous GET and forwards
 * the parsed BaseResponseBean, or a network failure, to the SettingDataCallBack given at
 * construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.dataaction.SettingDataAction;
import com.tortavex.xue.model.datacallback.SettingDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class SettingDataSupport extends BaseDataSupport implements SettingDataAction {

    private SettingDataCallBack mSettingDataCallBack;

    public static final String TAG = SettingDataSupport.class.getSimpleName();

    public SettingDataSupport(SettingDataCallBack settingDataCallBack) {
        mSettingDataCallBack = settingDataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestLogout() {
        TOkHttpClientManager.getAsyncNoParams(new UrlConstant().LOGOUT,
                new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Neither branch checks the callback for null, so a non-null
                        // SettingDataCallBack is a precondition.
                        mSettingDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(BaseResponseBean response) {
                        // The response is passed on unchanged, and judging whether the logout
                        // succeeded is left to the callback.
                        mSettingDataCallBack.logoutResponse(response);
                    }
                }, TAG
        );
    }

}
