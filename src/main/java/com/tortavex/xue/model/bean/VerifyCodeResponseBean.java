/*
 * Verification-code response carrying a VerifyCodeBean in res alongside the BaseResponseBean
 * fields.
 */
package com.tortavex.xue.model.bean;

/**
 * 获取验证码
 */
public class VerifyCodeResponseBean extends BaseResponseBean {
    public VerifyCodeBean res;
}
