package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CheckVersionResponseBean;

/**
 * 功能简述：检测更新
 */
public interface ForceUpdateDataCallBack extends BaseDataCallBack {
    //checkVersion
    void checkVersionResponse(CheckVersionResponseBean checkVersionResponseBean);
}
