/*
 * Declares the splash screen listener, with three result methods: user info from a login response,
 * a synced domain bean, and the startup result.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.StartUpResponseBean;
import com.tortavex.xue.model.bean.SyncDomainBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;

/**
 * @desc: Splash数据回调接口
 */
public interface SplashDataCallBack extends BaseDataCallBack {
    void setUserInfoResponse(UserLoginResponseBean bean);
    void setDomain(SyncDomainBean bean);
    void setStartupResult(StartUpResponseBean responseBean);
}
