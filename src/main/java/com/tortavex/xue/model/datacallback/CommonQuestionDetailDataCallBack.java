/*
 * Delivers a CommonQADetailResponseBean through setResponse; failures come through the inherited
 * netError(int...).
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CommonQADetailResponseBean;

public interface CommonQuestionDetailDataCallBack extends BaseDataCallBack{
    //网络数据回调
    void setResponse(CommonQADetailResponseBean data);
}
