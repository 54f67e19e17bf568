package com.tortavex.xue.presenter.util;

import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.presenter.manager.UserInfoManager;

/**
 * 登录状态工具类
 */
public class LoginUtil {

    /**
     * True when a signed-in account is stored, that is user info carrying a user id.
     */
    public static boolean isLogin() {
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        // A stored bean whose uid is 0 or below still counts as signed out, the same as no bean at
        // all.
        return userInfo != null && userInfo.uid > 0;
    }
}
