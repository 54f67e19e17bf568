/*
 * Both binding outcomes carry a UserLoginResponseBean, so the method that fires is what separates
 * them; errors share netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.UserLoginResponseBean;

public interface BindAccountDataCallback extends BaseDataCallBack {
    //绑定已有账号回调
    void loginExistResponse(UserLoginResponseBean data);

    //注册新账号回调
    void registerNewResponse(UserLoginResponseBean data);
}
