/*
 * Declares the same setResponse signature as CourseCenterDataCallBack and
 * CourseCenterNewDataCallBack; failures use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;

public interface CourseCenterHomeDataCallBack extends BaseDataCallBack {
    void setResponse(CourseCenterNewResponseBean courseCenterResponseBean_);

}
