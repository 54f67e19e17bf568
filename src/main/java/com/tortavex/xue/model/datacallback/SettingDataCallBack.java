/*
 * Declares a listener that receives the base response bean returned for a logout.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

public interface SettingDataCallBack extends BaseDataCallBack {
    void logoutResponse(BaseResponseBean bean);
}
