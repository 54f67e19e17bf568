/*
 * Loads the sub-major list for one parent id from MAJOR_LIST and passes the parsed result, or a
 * network failure, to the SelectSubMajorDataCallBack supplied at construction. getResponse starts
 * an asynchronous GET through TOkHttpClientManager tagged with this class's TAG, and nothing is
 * cached here.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.dataaction.SelectSubMajorDataAction;
import com.tortavex.xue.model.datacallback.SelectSubMajorDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SelectSubMajorDataSupport extends BaseDataSupport implements SelectSubMajorDataAction {

    private SelectSubMajorDataCallBack mSelectSubMajorDataCallBack;

    private final static String TAG = SelectSubMajorDataSupport.class.getSimpleName();

    @Override
    public void init() {
    }

    public SelectSubMajorDataSupport(SelectSubMajorDataCallBack selectSubMajorDataCallBack) {
        mSelectSubMajorDataCallBack = selectSubMajorDataCallBack;
    }


    @Override
    public void getResponse(int pid) {
        Map<String, String> map = new HashMap<>();
        // The parameter map holds only strings, so the int pid is turned into its decimal text:
        // for example, 12 becomes "12".
        map.put("pid", "" + pid);
        TOkHttpClientManager.getAsync(
                new UrlConstant().MAJOR_LIST, new TOkHttpClientManager.ResultCallback<MajorListResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Neither branch checks the callback for null, so the constructor must be
                        // given a non-null listener.
                        mSelectSubMajorDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(MajorListResponseBean response) {
                        mSelectSubMajorDataCallBack.setResponse(response);
                    }
                }, TAG, map
        );

    }
}
