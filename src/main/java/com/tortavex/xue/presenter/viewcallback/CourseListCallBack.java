/*
 * Course list view contract: a week list, one SubSon entry of a course list bean, a position to
 * select, error and message strings, and hide and clear commands.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.WeekBean;

import java.util.ArrayList;

/**
 * Course list callback
 */
public interface CourseListCallBack extends BaseCallBack {
    void showCourseListError(String value);
    void showWeekList(ArrayList<WeekBean> weeks);
    void selectCourseList(int position);
    void showCourseSubSon(CourseListBean.SubEntity.SubSon son);
    void hideCourseList();
    void showCourseListMessage(String value);
    void clearCourseList();
}
