/*
 * Receives a course table bean with a test flag, a day id to select, and a clear command.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseTableBean;

public interface CourseTableCallBack extends BaseCallBack {
    void showCourseTable(CourseTableBean courseTableBean, boolean test);
    void selectCourseTableDay(int id);
    void clearCourseTable();
}
