/*
 * Receives phone-related replies for binding, sending a code and verifying a code.
 * setBindPhoneResponse is overloaded on BaseResponseBean and VerifyCodeResponseBean, so the
 * argument's compile-time type picks the one called.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VerifyCodeResponseBean;

public interface PhoneConfirmDataCallBack extends BaseDataCallBack {
    void setBindPhoneResponse(BaseResponseBean responseBean);
    //发送验证码成功回调
    void setSendCodeResponse(BaseResponseBean responseBean);
    void setBindPhoneResponse(VerifyCodeResponseBean responseBean);
    void setVerifyCodeResponse(VerifyCodeResponseBean responseBean);
}
