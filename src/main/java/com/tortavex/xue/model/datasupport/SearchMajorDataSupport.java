/*
 * Searches majors by keyword with a GET to the major-list endpoint and hands the parsed
 * MajorListResponseBean, or a network error, to the callback from the constructor.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.dataaction.SearchMajorDataAction;
import com.tortavex.xue.model.datacallback.SearchMajorDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SearchMajorDataSupport extends BaseDataSupport implements SearchMajorDataAction {

    /**
     * 搜索专业列表页回调接口
     */
    private SearchMajorDataCallBack mSearchMajorDataCallBack;

    /**
     * 日志Tag
     */
    private static String TAG = SearchMajorDataSupport.class.getSimpleName();

    public SearchMajorDataSupport(SearchMajorDataCallBack searchMajorDataCallBack) {
        mSearchMajorDataCallBack = searchMajorDataCallBack;
    }

    @Override
    public void init() {

    }

    /**
     * 获得搜索专业数据请求
     *
     * @param keyword 关键字
     */
    @Override
    public void getReponse(String keyword) {
        Map<String, String> param = new HashMap<String, String>();
        // The keyword is sent as the wd parameter; SelectMajorDataSupport calls the same URL with
        // no parameters.
        param.put("wd", keyword);
        TOkHttpClientManager.getAsync(new UrlConstant().MAJOR_LIST, new TOkHttpClientManager.ResultCallback<MajorListResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mSearchMajorDataCallBack.netError();
            }

            @Override
            public void onResponse(MajorListResponseBean response) {
                mSearchMajorDataCallBack.setResponse(response);
            }
        }, TAG, param);
    }
}
