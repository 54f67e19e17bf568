/*
 * Search results and the plain school list both arrive as SchoolListReponseBean, so the method
 * called is what tells them apart; failures use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SchoolListReponseBean;

public interface SelectSchoolDataCallBack extends BaseDataCallBack {
    //搜索学校回调
    void onSearchResponse(SchoolListReponseBean schoolListReponseBean);
    //学校列表回调
    void onSchoolReponse(SchoolListReponseBean schoolListReponseBean);
}
