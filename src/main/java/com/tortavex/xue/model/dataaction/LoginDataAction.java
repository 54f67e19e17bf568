package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.ThirdAccoutBean;

public interface LoginDataAction{

	/**
	 * 用Phone号登录
	 *
	 * @param loginName 手机号/学号
	 * @param password  密码
	 */
	public void login(String loginName, String password);

	/**
	 * 第三方登录
	 * @param thirdAccoutBean
     */
	public void requestThirdRegister(ThirdAccoutBean thirdAccoutBean);

}
