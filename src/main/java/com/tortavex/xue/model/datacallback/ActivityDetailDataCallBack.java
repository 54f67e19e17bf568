package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ActivityDetailBean;

/**
 * Receives activity detail data; network failures arrive through the inherited netError instead.
 */
public interface ActivityDetailDataCallBack extends BaseDataCallBack {

    public void setData(ActivityDetailBean data);
}
