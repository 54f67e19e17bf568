/*
 * Both methods receive an ExamHistoryListResponseBean; only setResponse also gets a clearData flag
 * from the caller, which setOneResponse lacks.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;

/**
 * 功能简述：考试历史
 */
public interface ExamHistoryDataCallBack extends BaseDataCallBack {
    //设置网络数据
    void setResponse(ExamHistoryListResponseBean examHistoryResponse, boolean clearData);
    void setOneResponse(ExamHistoryListResponseBean examHistoryResponse);
}
