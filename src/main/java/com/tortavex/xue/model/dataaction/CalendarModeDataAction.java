/*
 * Mixes a void request by month and selection with two getters, one returning a product id, the
 * other a CourseListBean list.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.CourseListBean;

import java.util.List;

public interface CalendarModeDataAction {
    void getData(String month,String select);
    String getProductId();
    List<CourseListBean> getCalendarData();
}
