/*
 * Tab and data lists arrive together in a single call, so the view gets both at once; failures
 * arrive separately as an error string.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.CourseCenterNewTabBean;

import java.util.List;

/**
 * Course center new mode callback.
 */
public interface CourseCenterNewCallBack extends BaseCallBack {

    void showCourseNew(List<CourseCenterNewTabBean> tab, List<CourseCenterNewDataBean> data);
    void showCourseNewError(String error);
}
