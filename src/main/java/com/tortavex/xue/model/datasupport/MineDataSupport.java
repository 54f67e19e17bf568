/*
 * Sends a parameterless sign request and passes either the parsed SignBean or a network error to a
 * MineDataCallBack.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SignBean;
import com.tortavex.xue.model.dataaction.MineDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.MineDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class MineDataSupport extends BaseDataSupport implements MineDataAction {

    private MineDataCallBack mCallBack = null;

    private static final String TAG = MineDataSupport.class.getSimpleName();

    /**
     * Accepts the wider BaseDataCallBack type and casts it, so passing any other implementation
     * throws ClassCastException at construction.
     */
    public MineDataSupport(BaseDataCallBack callBack) {
        mCallBack = (MineDataCallBack) callBack;
    }

    @Override
    public void sign() {
        // Uses the getAsync overload without a params map.
        TOkHttpClientManager.getAsync(new UrlConstant().USER_SCORE_SIGN, new TOkHttpClientManager.ResultCallback<SignBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(SignBean signBean) {
                mCallBack.setResponse(signBean);
            }
        }, TAG);
    }

    @Override
    public void init() {

    }

}
