/*
 * Delivers a CourseTableBean on success; failures arrive through inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseTableBean;

public interface CourseTableDataCallBack extends BaseDataCallBack {
    //设置网络数据
    void setResponseData(CourseTableBean data);
}
