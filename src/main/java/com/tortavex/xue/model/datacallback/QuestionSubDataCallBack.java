/*
 * Delivers a QuestionListResponseBean with a refresh flag; the list callback adds a width on top.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.QuestionListResponseBean;

public interface QuestionSubDataCallBack extends BaseDataCallBack {
    void setResponse(QuestionListResponseBean questionListResponseBean, boolean refresh);
}
