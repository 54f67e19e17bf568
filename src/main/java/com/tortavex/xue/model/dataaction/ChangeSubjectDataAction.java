/*
 * Requests subject data with no arguments and submits a change as a major id string.
 */
package com.tortavex.xue.model.dataaction;

public interface ChangeSubjectDataAction {
    void requestData();
    void submitModify(String majorId);
}
