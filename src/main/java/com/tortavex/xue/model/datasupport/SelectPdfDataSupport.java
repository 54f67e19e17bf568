/*
 * Sends a GET to the collect-sheet endpoint with the given PDF id; the callback passed to the
 * constructor is kept in a field.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.dataaction.SelectPdfDataAction;
import com.tortavex.xue.model.datacallback.SelectPdfDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SelectPdfDataSupport extends BaseDataSupport implements SelectPdfDataAction {

    private static final String TAG = SelectPdfDataSupport.class.getSimpleName();

    /**
     * PDF回调接口
     */
    private SelectPdfDataCallBack mSelectPdfDataCallBack;

    public SelectPdfDataSupport(SelectPdfDataCallBack selectPdfDataCallBack) {
        mSelectPdfDataCallBack = selectPdfDataCallBack;
    }


    @Override
    public void init() {

    }

    @Override
    public void requestData(int mPdfId) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text under the key id, so 42 becomes id=42.
        params.put("id", String.valueOf(mPdfId));
        TOkHttpClientManager.getAsync(new UrlConstant().COLLECT_SHEET, new TOkHttpClientManager.ResultCallback<Object>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object o) {

            }
        }, TAG, params);
    }
}
