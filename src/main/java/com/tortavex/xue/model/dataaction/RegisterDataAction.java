package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.ThirdAccoutBean;

public interface RegisterDataAction{

	/**
	 * 发送手机验证码
	 *
	 * @param phone 手机号
	 */
	public void sendCode(String phone);

	/**
	 * 注册用手机+密码注册
	 *
	 * @param phone    手机号
	 * @param code     验证码
	 * @param password 密码
	 * @param name     昵称
	 */
	public void register(String phone, String code, String password, String name);

	/**
	 * Takes only the phone number.
	 */
	public void checkPhone(String phone);

	/**
	 * 请求第三方登录
	 * @param thirdAccoutBean
     */
	public void requestThirdRegister(ThirdAccoutBean thirdAccoutBean);
}
