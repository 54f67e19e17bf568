/*
 * Delivers a SignBean through setResponse; failures arrive through the inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SignBean;

public interface MineDataCallBack extends BaseDataCallBack{
    void setResponse(SignBean signBean);
}
