/*
 * Single-method listener for the answer-commit reply, with errors routed through the inherited
 * netError(int...).
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

public interface AnswerCardDataCallBack extends BaseDataCallBack {
    //提交答案后相应
    void setCommitResponse(BaseResponseBean data);
}
