/*
 * Declares a listener that receives only the result entity of a teacher detail bean.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.TeacherDetailBean;

public interface TeacherDetailDataCallBack extends BaseDataCallBack{
     void setTeacherInfo(TeacherDetailBean.ResEntity res);
}
