package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

/**
 * 功能简述：重设密码回调
 */
public interface PasswordConfirmDataCallBack extends BaseDataCallBack {
    //修改密码网络回调
    void modifyResult(BaseResponseBean response);
}
