/*
 * Fetches schools by id, or searches by keyword with that same id passed along.
 */
package com.tortavex.xue.model.dataaction;

public interface SelectSchoolDataAction {
    void getSchoolData(int schoolid);
    void getSchoolByKeyword(String kename,int schoolid);
}
