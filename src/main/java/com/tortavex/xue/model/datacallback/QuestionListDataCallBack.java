/*
 * Like QuestionSubDataCallBack's setResponse, but also passes an int width alongside the bean and
 * refresh flag.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.QuestionListResponseBean;

public interface QuestionListDataCallBack extends BaseDataCallBack {
    void setResponse(QuestionListResponseBean questionListResponseBean, boolean refresh,int width);
}
