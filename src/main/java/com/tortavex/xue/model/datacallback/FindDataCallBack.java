/*
 * Two outcomes besides netError: stateWrong with no data, and dataLoadOk carrying a
 * FindResponseBean.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.FindResponseBean;

public interface FindDataCallBack extends BaseDataCallBack{
    void stateWrong();
    void dataLoadOk(FindResponseBean findResponseBean);
}
