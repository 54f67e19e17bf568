/*
 * Delivers a JointSelectBean through setSelectData; failures use the inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.JointSelectBean;

public interface JointSelectDataCallBack extends BaseDataCallBack {
    void setSelectData(JointSelectBean jointSelectBean);
}
