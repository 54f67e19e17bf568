/*
 * Delivers a CalendarModeBean on success; failures arrive through the inherited netError(int...).
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CalendarModeBean;

public interface CalendarModeDataCallBack extends BaseDataCallBack {
    //获取网络数据
    void setResponseData(CalendarModeBean data);
}
