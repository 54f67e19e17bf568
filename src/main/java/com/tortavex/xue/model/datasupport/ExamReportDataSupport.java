/*
 * Fetches the evaluation report for one sheet id and passes either the response or a network error
 * to the callback supplied at construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ExamReportResponseBean;
import com.tortavex.xue.model.dataaction.ExamReportDataAction;
import com.tortavex.xue.model.datacallback.ExamReportDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ExamReportDataSupport extends BaseDataSupport implements ExamReportDataAction {
    /**
     * Passed with the request so that requests from this class can be cancelled by tag.
     */
    private static String TAG = ExamReportDataSupport.class.getSimpleName();

    private ExamReportDataCallBack mExamReportDataCallBack;

    /**
     * The callback is required; both result paths call it without a null check.
     */
    public ExamReportDataSupport(ExamReportDataCallBack examReportDataCallBack){
        mExamReportDataCallBack = examReportDataCallBack;
    }

    /**
     * 请求测评报告
     * @param sheetId 试卷id
     */
    @Override
    public void requestData(final int sheetId) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(sheetId));
        // The response object is forwarded as received, with no state or null check.
        TOkHttpClientManager.getAsync(new UrlConstant().EXAM_REPORT, new TOkHttpClientManager.ResultCallback<ExamReportResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamReportDataCallBack.netError();
            }

            @Override
            public void onResponse(ExamReportResponseBean inExamReportResponseBean) {
                mExamReportDataCallBack.setResponse(inExamReportResponseBean);
            }
        }, TAG, params);
    }

    @Override
    public void init() {

    }
}
