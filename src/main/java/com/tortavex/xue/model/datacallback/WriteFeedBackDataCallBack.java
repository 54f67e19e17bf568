/*
 * Declares a feedback listener that receives a base response and, through a separate method, a
 * result text string.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

public interface WriteFeedBackDataCallBack extends BaseDataCallBack {
    void setResponse(BaseResponseBean responseBean);
    void setText(String result);
}
