/*
 * Fetches teacher info through one call keyed by a string id.
 */
package com.tortavex.xue.model.dataaction;

public interface TeacherDetailDataAction {
    void getTeacherInfo(String teacherId);
}
