/*
 * Receives only the ResEntity inside CourseServiceBean_, with failures reported through the
 * inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseServiceBean_;

public interface CourseServiceDataCallBack extends BaseDataCallBack{
    //获取网络数据
    void setService(CourseServiceBean_.ResEntity data);
}
