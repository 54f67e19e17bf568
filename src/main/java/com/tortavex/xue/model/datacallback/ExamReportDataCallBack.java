/*
 * Delivers an ExamReportResponseBean on success; failures reach the implementer through the
 * inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ExamReportResponseBean;

public interface ExamReportDataCallBack extends BaseDataCallBack {
    //获取网络数据
    void setResponse(ExamReportResponseBean examReportResponseBean);
}
