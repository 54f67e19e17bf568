/*
 * Same single setResponse(CourseCenterNewResponseBean) shape as the Home and New course-center
 * callbacks; errors come through netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;

public interface CourseCenterDataCallBack extends BaseDataCallBack{
    void setResponse(CourseCenterNewResponseBean courseCenterResponseBean_);
}
