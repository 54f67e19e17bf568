package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MyCourseListItemBean;

import java.util.List;

/**
 * View for the user's courses.
 */
public interface MyCourseCallBack extends BaseCallBack {
    /**
     * Time, status and progress all arrive as text already formatted for display.
     */
    void showCourseInfo(String time, String status, String progress);

    void showCourses(List<MyCourseListItemBean> courses);
}
