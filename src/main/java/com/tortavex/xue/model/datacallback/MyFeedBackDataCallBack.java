/*
 * Delivers a MyFeedBackResponseBean together with a clearData flag chosen by the caller; failures
 * go to netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MyFeedBackResponseBean;

public interface MyFeedBackDataCallBack extends BaseDataCallBack {
    void setResponse(MyFeedBackResponseBean myFeedBackResponseBean, boolean clearData);
}
