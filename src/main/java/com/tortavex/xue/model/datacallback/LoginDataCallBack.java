/*
 * The login reply and the third-party verify reply both carry a UserLoginResponseBean, so
 * implementers tell them apart by the method called; errors use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.UserLoginResponseBean;

public interface LoginDataCallBack extends BaseDataCallBack {

    //登录网络回调
    void loginSuccess(UserLoginResponseBean userLoginResponseBean);

    //第三方回调
    void thirdVerifyResponse(UserLoginResponseBean data);
}
