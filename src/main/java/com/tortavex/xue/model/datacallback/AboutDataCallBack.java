/*
 * Delivers the version-check response; network failures arrive through the inherited netError
 * instead.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CheckVersionResponseBean;

public interface AboutDataCallBack extends BaseDataCallBack {
    //检查更新回调
    void checkVersionResponse(CheckVersionResponseBean data);
}
