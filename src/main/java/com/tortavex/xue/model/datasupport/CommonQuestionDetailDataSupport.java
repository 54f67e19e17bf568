/*
 * Fetches the detail of one common question by id with an asynchronous GET and forwards the
 * response bean, or a network error, to the callback given at construction. The result is passed
 * on without being checked or stored.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CommonQADetailResponseBean;
import com.tortavex.xue.model.dataaction.CommonQuestionDetailDataAction;
import com.tortavex.xue.model.datacallback.CommonQuestionDetailDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class CommonQuestionDetailDataSupport extends BaseDataSupport implements CommonQuestionDetailDataAction {

    private static String TAG = CommonQuestionDetailDataSupport.class.getSimpleName();
    private CommonQuestionDetailDataCallBack mCommonQuestionDetailDataCallBack;

    public CommonQuestionDetailDataSupport(CommonQuestionDetailDataCallBack callBack) {
        mCommonQuestionDetailDataCallBack = callBack;
    }

    @Override
    public void init() {

    }


    @Override
    public void requestData(int eid) {

        HashMap<String, String> params = new HashMap<>();
        // The integer id travels as its decimal string, for example 42 becomes "42".
        params.put("id", String.valueOf(eid));
        // h5 is always sent as "0" from this class.
        params.put("h5", String.valueOf(0));

        TOkHttpClientManager.getAsync(new UrlConstant().FAG_DETAIL, new TOkHttpClientManager.ResultCallback<CommonQADetailResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {

                mCommonQuestionDetailDataCallBack.netError();
            }

            @Override
            public void onResponse(CommonQADetailResponseBean response) {
                // A null response bean is passed on unchanged.
                mCommonQuestionDetailDataCallBack.setResponse(response);
            }

        }, TAG, params);

    }
}
