/*
 * Delivers a MyQADetailResponseBean through setResponse, with failures coming through the
 * inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MyQADetailResponseBean;

public interface MyQADetailDataCallBack extends BaseDataCallBack {
    void setResponse(MyQADetailResponseBean responseBean_);
}
