package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.LocationResponseBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;

/**
 * 功能简述：个人资料相关回调
 */
public interface MyInfoDataCallBack extends BaseDataCallBack {
    //修改个人资料回调
    void setResponse(BaseResponseBean data,int type);
    //获取位置
    void setLocationResponse(LocationResponseBean data);
    //刷新用户数据
    void setUserInfoResponse(UserLoginResponseBean data);

    //文件上传返回数据
    void upLoadResponse(BaseResponseBean data);
    //上传失败
    void uploadWrong();
}
