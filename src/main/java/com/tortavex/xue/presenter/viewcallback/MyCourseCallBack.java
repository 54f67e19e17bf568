package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MyCourseListItemBean;

import java.util.List;

/**
 * View for the user's courses.
 */
public interface MyCourseCallBack extends BaseCallBack {
    /**
     * The service, today-course and all-courses URLs that come with the course list; the service
     * URL is null when the response has none.
     */
    void showCourseInfo(String serviceUrl, String todayCourseUrl, String courseListUrl);

    void showCourses(List<MyCourseListItemBean> courses);
}
