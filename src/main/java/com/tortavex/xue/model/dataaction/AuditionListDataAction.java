/*
 * Extends the empty BaseDataAction and adds one request keyed by a course id string.
 */
package com.tortavex.xue.model.dataaction;

public interface AuditionListDataAction extends BaseDataAction{
    void getAuditionList(String courseId);
}
