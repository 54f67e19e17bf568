/*
 * Gathers startup calls: update checks, two log sends, domain sync, a user info request,
 * cancellation, and a getUserInfo getter returning a UserInfoBean.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.UserInfoBean;

/**
 * SplashDao，用于触发数据请求&解析
 *
 */
public interface SplashDataAction {

    void getUpdate();

    void getStartUpdata(String type);

    void sendLog(int businessId);

    void sendAdLog(int businessId, int idType);

    void sycnDomain();

    void requestUserInfo();

    void cancleRequest();

    UserInfoBean getUserInfo();

}
