/*
 * Fetches school lists from the SCHOOL_LIST endpoint and hands each result to the
 * SelectSchoolDataCallBack given at construction. Both request methods build a parameter map and
 * start an asynchronous GET through TOkHttpClientManager under this class's TAG. Both send
 * failures to netError. They differ only in the keyword parameter and in which callback method
 * receives the parsed list.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SchoolListReponseBean;
import com.tortavex.xue.model.dataaction.SelectSchoolDataAction;
import com.tortavex.xue.model.datacallback.SelectSchoolDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * choose schools data support
 */
public class SelectSchoolDataSupport extends BaseDataSupport implements SelectSchoolDataAction {

    private final static String TAG = SelectSchoolDataSupport.class.getSimpleName();

    /**
     * May be null: every callback below checks it before use, so a result that arrives with no
     * listener is dropped silently.
     */
    private SelectSchoolDataCallBack mSelectSchoolDataCallBack;

    public SelectSchoolDataSupport(SelectSchoolDataCallBack callBack) {
        mSelectSchoolDataCallBack = callBack;
    }

    @Override
    public void init() {

    }


    @Override
    public void getSchoolData(int type) {
        // The same psize and type parameters are sent here and in getSchoolByKeyword, so the full
        // listing and a search are requested in the same shape.
        Map<String, String> params = new HashMap<>();
        params.put("psize", "100000");
        params.put("type", String.valueOf(type));
        TOkHttpClientManager.getAsync(new UrlConstant().SCHOOL_LIST, new TOkHttpClientManager.ResultCallback<SchoolListReponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mSelectSchoolDataCallBack != null)
                    mSelectSchoolDataCallBack.netError();
            }

            @Override
            public void onResponse(SchoolListReponseBean response) {
                // The full list goes to onSchoolReponse, while getSchoolByKeyword reports through
                // onSearchResponse, which lets the listener tell the two results apart.
                if (mSelectSchoolDataCallBack != null)
                    mSelectSchoolDataCallBack.onSchoolReponse(response);
            }
        }, TAG, params);
    }


    @Override
    public void getSchoolByKeyword(String keyword, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("psize", "100000");
        // The keyword is the only extra parameter, and it is put into the map as given, with no
        // trimming or empty check.
        params.put("wd", keyword);
        params.put("type", String.valueOf(type));
        TOkHttpClientManager.getAsync(new UrlConstant().SCHOOL_LIST, new TOkHttpClientManager.ResultCallback<SchoolListReponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mSelectSchoolDataCallBack != null)
                    mSelectSchoolDataCallBack.netError();
            }

            @Override
            public void onResponse(SchoolListReponseBean response) {
                if (mSelectSchoolDataCallBack != null)
                    mSelectSchoolDataCallBack.onSearchResponse(response);
            }
        }, TAG, params);
    }


}
