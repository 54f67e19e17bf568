/*
 * Course service view contract that receives one response entity and, separately, a list of course
 * list beans.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.CourseServiceBean_;

import java.util.List;

public interface CourseServiceCallBack extends BaseCallBack {
    void showCourseService(CourseServiceBean_.ResEntity store);
    void showCourseServiceList(List<CourseListBean> list);
}
