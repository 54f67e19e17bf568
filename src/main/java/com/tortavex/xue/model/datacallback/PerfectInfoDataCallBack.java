/*
 * Two results: a PerfectInfoBean from setResponse and a refreshed UserLoginResponseBean from
 * setUserInfoResponse; failures of either go through netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.PerfectInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;

/**
 * 功能简述：填写个人信息
 */
public interface PerfectInfoDataCallBack extends BaseDataCallBack {
    void setResponse(PerfectInfoBean perfectInfoBean);
    //刷新用户数据
    void setUserInfoResponse(UserLoginResponseBean data);
}
