/*
 * Declares the same checkVersionResponse method as AboutDataCallBack and ForceUpdateDataCallBack;
 * errors use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CheckVersionResponseBean;

public interface MainDataCallBack extends BaseDataCallBack{
    //检查更新回调
    void checkVersionResponse(CheckVersionResponseBean checkVersionResponseBean);
}
