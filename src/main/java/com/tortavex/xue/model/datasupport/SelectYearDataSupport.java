/*
 * Uploads the chosen year to USER_INFO_ADD with an asynchronous POST and tells the
 * SelectYearDataCallBack whether the upload went through. selectYear is the only request: it
 * reports netError on a transport failure and uploadSuccess when a non-null response arrives.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.datacallback.SelectYearDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SelectYearDataSupport extends BaseDataSupport {

    private final static String TAG = SelectYearDataSupport.class.getSimpleName();

    private SelectYearDataCallBack mSelectYearDataCallBack;

    public SelectYearDataSupport(SelectYearDataCallBack selectYearDataCallBack) {
        mSelectYearDataCallBack = selectYearDataCallBack;
    }

    @Override
    public void init() {

    }

    /**
     * year is final so the anonymous callback can hand the same value back to uploadSuccess once
     * the response arrives.
     */
    public void selectYear(final String year) {
        Map<String, String> map = new HashMap<>();
        map.put("year", year);

        TOkHttpClientManager.postAsync(
                new UrlConstant().USER_INFO_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (mSelectYearDataCallBack != null) {
                            mSelectYearDataCallBack.netError();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponseBean response) {
                        // Only a non-null response is required; its contents are not examined. The
                        // year reported is the one passed in, not one read from the server.
                        if (mSelectYearDataCallBack != null && response != null) {
                            mSelectYearDataCallBack.uploadSuccess(year);
                        }

                    }
                }, TAG, map
        );
    }
}
