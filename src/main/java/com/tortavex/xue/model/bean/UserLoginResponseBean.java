/*
 * Login response whose res carries a UserInfoBean alongside the BaseResponseBean fields.
 */
package com.tortavex.xue.model.bean;

/**
 * 用户登录
 */
public class UserLoginResponseBean extends BaseResponseBean {
    public UserInfoBean res;
}
