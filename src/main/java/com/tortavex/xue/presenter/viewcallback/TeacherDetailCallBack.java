/*
 * Teacher detail view contract with one call that receives the detail entity.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.TeacherDetailBean;

public interface TeacherDetailCallBack extends BaseCallBack {

    void showTeacherDetail(TeacherDetailBean.ResEntity resEntity);
}
