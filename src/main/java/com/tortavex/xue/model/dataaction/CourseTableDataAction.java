/*
 * Shares the getData(String, String) signature of CalendarModeDataAction but has none of its
 * getters.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseTableDataAction {
    void getData(String month,String select);
}
