/*
 * Holds one request whose page, major and type filters all travel as strings.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseCenterDataAction {
    void getDataByCondition(String page,String major,String type);
}
