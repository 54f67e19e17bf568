/*
 * Delivers a ScoreBean through setResponseData; failures come through inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ScoreBean;

public interface ScoreDataCallBack extends BaseDataCallBack {
    //设置网络数据
    void setResponseData(ScoreBean data);

}
