/*
 * Loads a subject's practice history records from the record list endpoint and forwards each
 * result to the callback. requestData fetches a page at a skip offset and hands its isClearData
 * flag back with the response, so the callback can choose to replace or append. requestOneData
 * asks the same endpoint for a single record at an offset and delivers it through setOneResponse.
 * Both use the same URL and request tag.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.model.dataaction.ExamHistoryDataAction;
import com.tortavex.xue.model.datacallback.ExamHistoryDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史练习记录列表数据控制层
 */
public class ExamHistoryDataSupport extends BaseDataSupport implements  ExamHistoryDataAction{
    /**
     * Built from ExamPagerDataSupport's simple name, so requests from this class carry the same
     * tag string as that class's requests.
     */
    private static final String TAG = ExamPagerDataSupport.class.getSimpleName();

    private ExamHistoryDataCallBack mExamHistoryDataCallBack;

    //历史练习记录列表条目集合
    private ArrayList<SheetHistoryItemBean> mHistoryItemBeans = new ArrayList<SheetHistoryItemBean>();

    public ExamHistoryDataSupport(ExamHistoryDataCallBack examHistoryDataCallBack ) {
        this.mExamHistoryDataCallBack = examHistoryDataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestData(int sid, int sikp, boolean isClearData) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(sid));
        // The parameter sikp is sent under the key "skip". For example, sid 4 and sikp 20 produce
        // the map {"sid":"4","skip":"20"}.
        map.put("skip", String.valueOf(sikp));
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.getAsyncWithMap(urlConstant.RECORD_LIST,
                new TOkHttpClientManager.ResultCallback<ExamHistoryListResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mExamHistoryDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(ExamHistoryListResponseBean response) {
                        mExamHistoryDataCallBack.setResponse(response, isClearData);
                    }
                },
                TAG,
                map
        );
    }

    @Override
    public void requestOneData(String sid, int sikp) {
        Map<String, String> map = new HashMap<>();
        // sid is already a String, so it is sent unchanged, and a null sid is sent as the text
        // "null".
        map.put("sid", String.valueOf(sid));
        map.put("skip", String.valueOf(sikp));
        // psize "1" requests a single-record page, which goes to setOneResponse instead of the
        // page handler.
        map.put("psize","1");
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.getAsyncWithMap(urlConstant.RECORD_LIST,
                new TOkHttpClientManager.ResultCallback<ExamHistoryListResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mExamHistoryDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(ExamHistoryListResponseBean response) {
                        mExamHistoryDataCallBack.setOneResponse(response);
                    }
                },
                TAG,
                map
        );
    }


    /**
     * Returns the stored list itself. No request in this class adds to it, so it stays empty
     * unless a caller fills it.
     */
    public ArrayList<SheetHistoryItemBean> getHistoryItemBeans() {
        return mHistoryItemBeans;
    }
}
