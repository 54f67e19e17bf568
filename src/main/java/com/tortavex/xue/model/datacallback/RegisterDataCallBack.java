/*
 * Collects the replies of a register flow: registration and third-party verification both return a
 * UserLoginResponseBean, while the phone code and phone check return BaseResponseBean, the check
 * also passing back a fromType String.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;

public interface RegisterDataCallBack extends BaseDataCallBack {
    //设置注册网络数据
    void setRegisterResponse(UserLoginResponseBean userLoginResponseBean);
    //设置手机验证码网络数据
    void setPhoneCodeResponse(BaseResponseBean responseBean);
    //设置验证手机站是否被注册网络数据
    void setCheckPhoneResponse(BaseResponseBean baseResponseBean,String fromType);
    //第三方验证回调
    void thirdVerifyResponse(UserLoginResponseBean userLoginResponseBean);
}
