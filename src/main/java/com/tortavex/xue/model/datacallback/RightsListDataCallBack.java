/*
 * Delivers a RightsBean through setResponse; failures arrive through inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.RightsBean;

public interface RightsListDataCallBack extends BaseDataCallBack{
    void setResponse(RightsBean rightsBean);
}
