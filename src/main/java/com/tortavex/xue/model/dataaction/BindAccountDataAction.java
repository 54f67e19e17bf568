package com.tortavex.xue.model.dataaction;

public interface BindAccountDataAction {
    /**
     * 用户手机号已注册
     * @param phone 用户手机号
     * @param password 用户密码
     */
    void loginExist(String phone, String password);


    /**
     * 用户手机号未注册
     * @param phone 用户手机号
     */
    void registerNew(String phone);
}
