/*
 * Requests data, then modifies major, school ids or year info, each passed as a string.
 */
package com.tortavex.xue.model.dataaction;

public interface ModifySubjectDataAction {
    void requestData();
    void modifyMajor(String majorId);
    void modifySchoolids(String schoolIds);
    void modifyYearInfo(String yearInfo);
}
